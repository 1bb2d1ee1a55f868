/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconUnlabeledAlt with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class RefundKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    886799432,
                    CloseIconContent.CloseIconUnlabeledAlt,
                    false
            );

}
