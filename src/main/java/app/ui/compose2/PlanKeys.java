/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconNamedEmpty with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class PlanKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    1554687864,
                    CloseIconContent.CloseIconNamedEmpty,
                    false
            );

}
