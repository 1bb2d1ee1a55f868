/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconBlankLabel with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class InvoiceKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1240993095,
                    CloseIconContent.CloseIconBlankLabel,
                    false
            );

}
