/*
 * Exposes one shared b_2 instance, built once from a fixed number and ItemContentLambda.INSTANCE.
 */
package app.contentdetail.show;

import e0.b_2;

public abstract class DefaultColorStyles {
    public static final b_2 defaultColorStyle = new b_2(-1413470297, ItemContentLambda.INSTANCE, false);

}
