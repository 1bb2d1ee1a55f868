/*
 * Single shared ListContent instance that declares no members of its own.
 */
package app.flow4;

import app.content.ListContent;

public final class EmptyResult extends ListContent {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
