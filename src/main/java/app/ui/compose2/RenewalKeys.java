/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconUnlabeled.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class RenewalKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    800365730,
                    CloseIconContent.CloseIconUnlabeled,
                    false
            );

}
