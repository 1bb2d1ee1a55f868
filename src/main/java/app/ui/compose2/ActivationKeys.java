/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconStringClose with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class ActivationKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -2125875898,
                    CloseIconContent.CloseIconStringClose,
                    false
            );

}
