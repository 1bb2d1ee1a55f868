/*
 * Holds two ComposableLambda constants built once at class load: the first wraps
 * CtaButtonContent.SHEET_SCAFFOLD and the second a CloseIconContent icon.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class ServiceKeys {

    public static final ComposableLambda firstKey =
            new ComposableLambda(
                    -1229076359,
                    CtaButtonContent.SHEET_SCAFFOLD,
                    false
            );

    public static final ComposableLambda secondKey =
            new ComposableLambda(
                    -1067346717,
                    CloseIconContent.CloseIconLabeledClose,
                    false
            );

}
