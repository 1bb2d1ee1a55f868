/*
 * Holds four ComposableLambda constants, each created once at class load with its own fixed key
 * and the flag false. Three of them wrap CloseIconContent values.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class ReferralKeys {

    public static final ComposableLambda firstKey =
            new ComposableLambda(
                    -258892475,
                    CloseIconContent.CloseIconUnlabeledCompact,
                    false
            );

    public static final ComposableLambda secondKey =
            new ComposableLambda(
                    -956073995,
                    CloseIconContent.CloseIconUnlabeledPlain,
                    false
            );

    /**
     * The only constant here built on CtaButtonContent instead of CloseIconContent.
     */
    public static final ComposableLambda thirdKey =
            new ComposableLambda(
                    -2017870594,
                    CtaButtonContent.INVALID_OTP_TEXT,
                    false
            );

    public static final ComposableLambda fourthKey =
            new ComposableLambda(
                    -531260961,
                    CloseIconContent.CloseIconUnlabeledNamed,
                    false
            );

}
