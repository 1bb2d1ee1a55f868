/*
 * Exposes one shared b_2 instance, built once from a fixed number and ItemsContentLambda.INSTANCE.
 */
package app.contentdetail.show;

import e0.b_2;

public abstract class DefaultTextStyles {

    public static final b_2 defaultTextStyle =
            new b_2(689073179, ItemsContentLambda.INSTANCE, false);

}
