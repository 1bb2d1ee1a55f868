/*
 * Holds one ComposableLambda, created once when the class loads, that wraps
 * CloseIconContent.CloseIconUnlabeledSharp.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class SimKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    -1090451592,
                    CloseIconContent.CloseIconUnlabeledSharp,
                    false
            );

}
