/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconTintedNamed content.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class ActivationKeysB {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1293382473,
                    CloseIconContent.CloseIconTintedNamed,
                    false
            );

}
