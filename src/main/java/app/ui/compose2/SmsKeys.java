/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconNamedWide with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class SmsKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1674759230,
                    CloseIconContent.CloseIconNamedWide,
                    false
            );

}
