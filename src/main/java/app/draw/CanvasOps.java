/*
 * Declares the canvas operations a draw context hands out: saving state, clipping, pivot scaling,
 * matrix transforms, translation and setting a path.
 */
package app.draw;

import app.ui.graphics.Path2;

public interface CanvasOps {
    void save();

    void clipRect_N_I0leg(float left, float top, float right, float bottom, int clipOp);

    void clipBounds(float left, float top, float right, float bottom);

    void scale(float scaleX, float scaleY, long pivot);

    void transform(float[] matrix);

    void translate(float left, float top);

    void setPaint(Path2 path);
}
