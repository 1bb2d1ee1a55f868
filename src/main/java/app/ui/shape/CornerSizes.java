/*
 * Keeps one shared ZeroCornerSize instance, created at class load, for reuse.
 */
package app.ui.shape;

public abstract class CornerSizes {

    public static final ZeroCornerSize zero =
            new ZeroCornerSize();

}
