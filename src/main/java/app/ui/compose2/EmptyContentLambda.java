/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconNamedMedium content.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class EmptyContentLambda {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1286123608,
                    CloseIconContent.CloseIconNamedMedium,
                    false
            );

}
