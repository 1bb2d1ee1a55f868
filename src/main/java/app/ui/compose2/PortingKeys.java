/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconNamedRound.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class PortingKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1541165210,
                    CloseIconContent.CloseIconNamedRound,
                    false
            );

}
