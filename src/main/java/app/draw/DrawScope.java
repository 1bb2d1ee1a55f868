/*
 * DrawScope is a Density with drawing operations, each declared as an abstract Internal method.
 * Each static helper takes a scope and a defaults bitmask, swaps in a default for each set bit,
 * then forwards to the matching Internal method. Offsets and sizes are packed two-float longs,
 * with x in the high 32 bits and y in the low 32, as offsetDifference shows. Size and center are
 * read from getDrawContext() on every call, so a setSize on the context shows up at once.
 * drawInLayer hands the scope and a block to a DrawPainter for recording.
 */
package app.draw;

import app.auth.session.MultiCaseLambda;
import app.callback.ValueCallback2;
import app.ui.graphics.Brush;
import app.ui.graphics.ColorFilterHolder;
import app.ui.graphics.ImageHandle;
import app.ui.graphics.PainterHandle;
import app.ui.graphics.Path2;
import app.ui.graphics.PathContainer;
import app.ui.graphics.PathEffect;
import app.ui.layer.DrawPainter;
import app.ui.unit.Density;
import app.ui.unit.LayoutDirection;

import ui.compose.util.GraphicsUtils;

// The static helpers fill in default arguments for each bit set in the last parameter.
public interface DrawScope extends Density {

    static void drawArc(DrawScope scope, long color, float startAngle, float sweepAngle, boolean useCenter, long topLeft, long size, DrawStyle style, int defaults) {
        // Only bit 128 is honoured here; it swaps the style for FillStyle.instance, and every
        // other argument passes through unchanged.
        scope.drawArcInternal(color, startAngle, sweepAngle, useCenter, topLeft, size, (defaults & 128) != 0 ? FillStyle.instance : style);
    }

    static void drawLine(DrawScope scope, long color, long size, float alpha, ColorFilterHolder colorFilter, int blendMode, int defaults) {
        // The top-left is always 0L, so bit 4 gives the whole scope size. Bit 8 sets alpha to 1.0,
        // bit 32 clears the filter, and bit 64 sets the blend mode to 3.
        scope.drawLineInternal(color, 0L, (defaults & 4) != 0 ? offsetDifference(scope.getSize_NH_jbRc(), 0L) : size, (defaults & 8) != 0 ? 1.0f : alpha, (defaults & 32) != 0 ? null : colorFilter, (defaults & 64) != 0 ? 3 : blendMode);
    }

    static void drawImage(DrawScope scope, Brush brush, long topLeft, long size, float alpha, DrawStyle style, PathEffect filter, int blendMode, int defaults) {
        // The offset is resolved first because the default size depends on it.
        long offset = (defaults & 2) != 0 ? 0L : topLeft;
        // With bit 4 set, the size runs from the offset to the far corner: a size of (100, 50) and
        // an offset of (10, 5) give (90, 45). Bits 8, 16, 32 and 64 then default alpha, style,
        // filter and blend mode.
        scope.drawImageInternal(brush, offset, (defaults & 4) != 0 ? offsetDifference(scope.getSize_NH_jbRc(), offset) : size, (defaults & 8) != 0 ? 1.0f : alpha, (defaults & 16) != 0 ? FillStyle.instance : style, (defaults & 32) != 0 ? null : filter, (defaults & 64) != 0 ? 3 : blendMode);
    }

    static void drawRect(DrawScope scope, long color, long topLeft, long size, long cornerRadius, DrawStyle style, int defaults) {
        scope.drawRectInternal(color, (defaults & 2) != 0 ? 0L : topLeft, size, cornerRadius, (defaults & 16) != 0 ? FillStyle.instance : style);
    }

    static void drawBitmap(DrawScope scope, Path2 path, long color, StrokeStyle style, int defaults) {
        scope.drawBitmapInternal(path, color, (defaults & 8) != 0 ? FillStyle.instance : style);
    }

    static void drawImageRect(DrawScope scope, PathContainer pathContainer, Brush brush, float alpha, StrokeStyle style, int defaults) {
        // The caller cannot choose a blend mode: bit 32 yields 3 and any other mask yields 0.
        scope.drawImageRectInternal(pathContainer, brush, (defaults & 4) != 0 ? 1.0f : alpha, (defaults & 8) != 0 ? FillStyle.instance : style, (defaults & 32) != 0 ? 3 : 0);
    }

    static void drawOval(DrawScope scope, long color, long start, long end, float width, int cap, int defaults) {
        // Bit 16 resets the cap to 0; color, endpoints and width are forwarded as given.
        scope.drawOvalInternal(color, start, end, width, (defaults & 16) != 0 ? 0 : cap);
    }

    static void drawRoundRect(DrawScope scope, ImageHandle image, long srcSize, long dstSize, float alpha, ColorFilterHolder colorFilter, int filterQuality, int defaults) {
        // The source offset is always 0L, and bit 16 makes the destination size equal to srcSize.
        // Bit 32 sets alpha to 1.0 and bit 512 sets filterQuality to 1, while colorFilter is never
        // defaulted.
        scope.drawRoundRectInternal(image, 0L, srcSize, (defaults & 16) != 0 ? srcSize : dstSize, (defaults & 32) != 0 ? 1.0f : alpha, colorFilter, (defaults & 512) != 0 ? 1 : filterQuality);
    }

    static void drawCircle(DrawScope scope, long color, float radius, long center, int defaults) {
        // Bit 4 centres the circle on getCenter(). Radius and color swap places in the Internal
        // call.
        scope.drawCircleInternal(radius, color, (defaults & 4) != 0 ? scope.getCenter() : center);
    }

    static void drawShadowPath(ContentDrawScope contentDrawScope, PainterHandle painterHandle, long topLeft, long size, long cornerRadius, DrawStyle style, int defaults) {
        // As in drawImage, the offset is fixed first so that the default size can be measured from
        // it.
        long offset = (defaults & 2) != 0 ? 0L : topLeft;
        // Alpha is always 1.0 here. Bit 32 swaps in FillStyle.instance, and with bit 4 the size
        // fills from the offset to the far corner.
        contentDrawScope.drawImageSized(painterHandle, offset, (defaults & 4) != 0 ? offsetDifference(contentDrawScope.getSize_NH_jbRc(), offset) : size, cornerRadius, 1.0f, (defaults & 32) != 0 ? FillStyle.instance : style);
    }

    static void drawText(ContentDrawScope contentDrawScope, PainterHandle painterHandle, long start, long end, float width, float alpha, int defaults) {
        // Only bit 64 is honoured; it sets alpha to 1.0.
        contentDrawScope.drawTextInternal(painterHandle, start, end, width, (defaults & 64) != 0 ? 1.0f : alpha);
    }

    static void drawPath(DrawScope scope, ImageHandle image, PathEffect filter, int defaults) {
        // Bit 16 passes null instead of the given filter.
        scope.drawPathInternal(image, (defaults & 16) != 0 ? null : filter);
    }

    // Subtracts the second packed (x, y) float pair from the first.
    static long offsetDifference(long first, long second) {
        // The x halves come from the high 32 bits of each long. For example, (100.0, 50.0) minus
        // (10.0, 5.0) gives x = 90.0.
        float x = Float.intBitsToFloat((int) (first >> 32)) - Float.intBitsToFloat((int) (second >> 32));
        // The mask keeps only the low 32 bits before the cast, so y = 50.0 - 5.0 = 45.0.
        float y = Float.intBitsToFloat((int) (first & 0xffffffffL)) - Float.intBitsToFloat((int) (second & 0xffffffffL));
        // The y bits are masked after widening to long; otherwise a negative y would sign-extend
        // and overwrite x in the high half.
        return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL;
    }

    void drawArcInternal(long color, float startAngle, float sweepAngle, boolean useCenter, long topLeft, long size, DrawStyle style);

    void drawBitmapInternal(Path2 path, long color, DrawStyle style);

    void drawCircleInternal(float radius, long color, long center);

    void drawImageInternal(Brush brush, long topLeft, long size, float alpha, DrawStyle style, ColorFilterHolder colorFilter, int blendMode);

    void drawImageRectInternal(PathContainer pathContainer, Brush brush, float alpha, DrawStyle style, int blendMode);

    void drawImageSized(Brush brush, long topLeft, long size, long cornerRadius, float alpha, DrawStyle style);

    void drawLineInternal(long color, long topLeft, long size, float alpha, ColorFilterHolder colorFilter, int blendMode);

    void drawOvalInternal(long color, long start, long end, float width, int cap);

    void drawPathInternal(ImageHandle image, ColorFilterHolder colorFilter);

    void drawRectInternal(long color, long topLeft, long size, long cornerRadius, DrawStyle style);

    void drawRoundRectInternal(ImageHandle image, long srcOffset, long srcSize, long dstSize, float alpha, ColorFilterHolder colorFilter, int filterQuality);

    void drawTextInternal(PainterHandle painterHandle, long start, long end, float width, float alpha);

    DrawContext getDrawContext();

    LayoutDirection getLayoutDirection();

    default long getSize_NH_jbRc() {
        // The size is not cached and is fetched from the context on each call.
        return getDrawContext().getSize_NH_jbRc();
    }

    default void drawInLayer(long size, DrawPainter drawPainter, ValueCallback2 block) {
        // The scope and block are wrapped as case 2 of a MultiCaseLambda, and the scope's layout
        // direction is passed along.
        drawPainter.record(this, getLayoutDirection(), size, new MultiCaseLambda(2, this, block));
    }

    default long getCenter() {
        // The centre is derived from the current context size through GraphicsUtils.halveSize.
        return GraphicsUtils.halveSize(getDrawContext().getSize_NH_jbRc());
    }
}
