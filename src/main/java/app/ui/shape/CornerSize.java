/*
 * Turns a corner size into pixels for a given shape size and Density.
 */
package app.ui.shape;

import app.ui.unit.Density;

public interface CornerSize {
    float toPx(long size, Density density);
}
