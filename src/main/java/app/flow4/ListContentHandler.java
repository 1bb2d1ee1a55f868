/*
 * Callback that receives one ListContent item per call.
 */
package app.flow4;

import app.content.ListContent;

public interface ListContentHandler {
    void handle(ListContent item);
}
