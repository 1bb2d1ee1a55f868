/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconNamedFilled.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class DataKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1648340067,
                    CloseIconContent.CloseIconNamedFilled,
                    false
            );

}
