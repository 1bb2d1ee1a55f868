/*
 * Holds two ComposableLambda constants, each built once at class load from its own fixed key with
 * the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class DualKeys {

    public static final ComposableLambda firstKey =
            new ComposableLambda(
                    1710841306,
                    CloseIconContent.CloseIconNamedLarge,
                    false
            );

    /**
     * Wraps button content from CtaButtonContent, unlike the close-icon first key.
     */
    public static final ComposableLambda secondKey =
            new ComposableLambda(
                    -1908643259,
                    CtaButtonContent.CANCEL_BUTTON,
                    false
            );

}
