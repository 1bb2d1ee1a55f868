/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconNamedDense with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class VoiceKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1213257974,
                    CloseIconContent.CloseIconNamedDense,
                    false
            );

}
