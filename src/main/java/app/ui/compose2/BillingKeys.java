/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconNamedPlain with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class BillingKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1756161957,
                    CloseIconContent.CloseIconNamedPlain,
                    false
            );

}
