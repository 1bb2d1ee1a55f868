/*
 * Holds a shared FillStyle that the DrawScope helpers substitute for style.
 */
package app.draw;

public final class FillStyle extends DrawStyle {
    public static final FillStyle instance = new FillStyle();
}
