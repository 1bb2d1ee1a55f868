/*
 * Holds one shared V0_2, created with MissingProviderError.SHAPES as its constructor argument.
 */
package app.theme2;

import W.V0_2;

public abstract class ContainerShapes {

    public static final V0_2 containerShape =
            new V0_2(MissingProviderError.SHAPES);

}
