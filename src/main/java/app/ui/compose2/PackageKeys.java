/*
 * Holds three ComposableLambda constants, each built once at class load from its own fixed key
 * with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class PackageKeys {

    public static final ComposableLambda firstKey =
            new ComposableLambda(
                    -1065254840,
                    CloseIconContent.CloseIconNamedClose,
                    false
            );

    /**
     * Wraps button content from CtaButtonContent, unlike the close-icon first key.
     */
    public static final ComposableLambda secondKey =
            new ComposableLambda(
                    -1732957901,
                    CtaButtonContent.CONTINUE_BUTTON,
                    false
            );

    /**
     * Also wraps CtaButtonContent, under a key distinct from the second one.
     */
    public static final ComposableLambda thirdKey =
            new ComposableLambda(
                    1621932700,
                    CtaButtonContent.CONTINUE_TO_CANCEL_BUTTON,
                    false
            );

}
