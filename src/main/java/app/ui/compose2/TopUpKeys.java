/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconUnlabeledRound.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class TopUpKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -674557312,
                    CloseIconContent.CloseIconUnlabeledRound,
                    false
            );

}
