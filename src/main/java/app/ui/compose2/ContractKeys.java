/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconNamedSharp.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class ContractKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1955723779,
                    CloseIconContent.CloseIconNamedSharp,
                    false
            );

}
