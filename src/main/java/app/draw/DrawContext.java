/*
 * Describes the target a DrawScope draws into: its canvas, CanvasOps, density, layout direction
 * and packed size, with painter hooks that default to a no-op and null.
 */
package app.draw;

import androidx.compose.ui.graphics.Canvas;

import app.ui.layer.DrawPainter;
import app.ui.unit.Density;
import app.ui.unit.LayoutDirection;

public interface DrawContext {
    CanvasOps getCanvasOps();

    Density getDensity();

    LayoutDirection getLayoutDirection();

    long getSize_NH_jbRc();

    void setSize(long size);

    default void drawContent(DrawPainter painter) {
    }

    Canvas getCanvas();

    default DrawPainter getPainter() {
        return null;
    }

    void setCanvas(Canvas canvas);

    void setDensity(Density density);

    void setLayoutDirection(LayoutDirection layoutDirection);
}
