/*
 * Holds four ComposableLambda constants, each created once at class load with its own key. The
 * first two wrap CtaButtonContent text buttons, and the last two wrap CloseIconContent icons.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class QuadKeys {

    public static final ComposableLambda firstKey =
            new ComposableLambda(
                    -813940363,
                    CtaButtonContent.TEXT_ACCEPT_BUTTON,
                    false
            );

    public static final ComposableLambda secondKey =
            new ComposableLambda(
                    1083039095,
                    CtaButtonContent.TEXT_DOWNLOAD_BUTTON,
                    false
            );

    /**
     * From here on the content switches from button text to close icons, still with the flag
     * false.
     */
    public static final ComposableLambda thirdKey =
            new ComposableLambda(
                    -849903109,
                    CloseIconContent.CloseIconNamedSmall,
                    false
            );

    public static final ComposableLambda fourthKey =
            new ComposableLambda(
                    98586620,
                    CloseIconContent.CloseIconNamedCompact,
                    false
            );

}
