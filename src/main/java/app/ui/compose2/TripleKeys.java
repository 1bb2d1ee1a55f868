/*
 * Holds three ComposableLambda constants, each built once at class load from its own fixed key
 * with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class TripleKeys {

    public static final ComposableLambda firstKey =
            new ComposableLambda(
                    1516315852,
                    CloseIconContent.CloseIconNamedAlt,
                    false
            );

    /**
     * This constant and the third one wrap CtaButtonContent buttons; only the first uses
     * CloseIconContent.
     */
    public static final ComposableLambda secondKey =
            new ComposableLambda(
                    -163426313,
                    CtaButtonContent.CONFIRM_BUTTON,
                    false
            );

    public static final ComposableLambda thirdKey =
            new ComposableLambda(
                    -1265576416,
                    CtaButtonContent.CANCEL_TEXT_BUTTON,
                    false
            );

}
