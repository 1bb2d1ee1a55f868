/*
 * Holds one ComposableLambda, built once at class load, wrapping
 * CloseIconContent.CloseIconNamedOutlined with the flag false.
 */
package app.ui.compose2;

import composition.ComposableLambda;

public abstract class RoamingKeys {

    public static final ComposableLambda key =
            new ComposableLambda(
                    1659648441,
                    CloseIconContent.CloseIconNamedOutlined,
                    false
            );

}
