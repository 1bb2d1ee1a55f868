/*
 * Base type for draw styles, with a shared one-by-one DpSize constant.
 */
package app.draw;

import app.ui.unit.DpSize;

public abstract class DrawStyle {
    public static final DpSize unitSize = new DpSize(1.0f, 1.0f);
}
