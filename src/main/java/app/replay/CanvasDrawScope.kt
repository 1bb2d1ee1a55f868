/*
 * Turns draw requests, given as packed offsets, sizes and colors, into calls on the canvas from
 * owner, which also supplies density, font scale and layout direction. Two paints, one for fill
 * and one for stroke, are created lazily and reused across calls. selectPaint picks one by style,
 * and configurePaint or applyBrushPaint then sets color or brush, alpha, color filter, blend mode
 * and filter quality. Because the paints persist between calls, each setter is guarded by a
 * comparison so only changed properties are written, and each path resets properties, such as a
 * leftover shader, that an earlier draw may have set. Both drawLine overloads skip selectPaint and
 * set up the stroke paint themselves.
 */
package app.replay

import androidx.compose.ui.graphics.Canvas
import androidx.dynamicanimation.animation.DrawContextImpl
import app.settings2.OffsetUtils
import app.settings2.SizeUtils
import app.ui.unit.LayoutDirection
import graphics.Brush
import graphics.ColorFilterHolder
import graphics.ColorMath
import graphics.ColorUtils
import graphics.ImageHandle
import graphics.PaintHandle
import graphics.PaintHolder
import graphics.PainterHandle
import graphics.PathContainer
import graphics.Path2
import drawing.ContentDrawScope
import drawing.DrawContext
import drawing.DrawScope
import drawing.DrawStyle
import drawing.FillStyle
import drawing.StrokeStyle
import errors.IllegalStateFailure

public class CanvasDrawScope(val owner: DrawParams) : DrawScope, ContentDrawScope {
    /**
     * Created with style 0 on the first fill draw in selectPaint and reused afterwards, so a draw
     * cannot rely on defaults and must write every property it depends on.
     */
    var fillPaint: PaintHandle? = null
    /**
     * Shared by every stroke path: selectPaint for a StrokeStyle and both drawLine overloads each
     * create it with style 1 if it is still null, so one draw's width, cap or join stays on it
     * until the next draw overwrites them.
     */
    var strokePaint: PaintHandle? = null
    private val drawContext: DrawContextImpl

    init {
        // Built once per scope and handed out unchanged by getDrawContext.
        this.drawContext = DrawContextImpl(this)
    }

    override fun getDensity(): Float {
        return owner.density.density
    }

    override fun getFontScale(): Float {
        return owner.density.fontScale
    }

    public override fun getDrawContext(): DrawContext {
        return drawContext
    }

    public override fun getLayoutDirection(): LayoutDirection {
        return owner.layoutDirection
    }

    /**
     * Prepares the style's shared paint for a solid color, scaling the color's own alpha by alpha,
     * removing any shader and applying the filter and blend mode.
     */
    fun configurePaint(color: Long, style: DrawStyle, alpha: Float, colorFilter: ColorFilterHolder?, blendMode: Int): PaintHolder {
        val paint: PaintHandle = selectPaint(style) as PaintHandle
        // With alpha 1 the color is used as given; otherwise its alpha is multiplied, e.g. a color
        // at alpha 0.8 drawn with alpha 0.5 ends up at 0.4.
        val colorAlpha: Long = (if (alpha == 1.0f) color else ColorUtils.copy(ColorUtils.alpha(color) * alpha, color))
        if (!ColorUtils.sameColor(paint.color(), colorAlpha)) {
            paint.setColor(colorAlpha)
        }
        // A brush draw may have left a shader on this shared paint; clearing it lets the solid
        // color show.
        if (paint.shader != null) {
            paint.setShader(null)
        }
        if (paint.colorFilter != colorFilter) {
            paint.setColorFilter(colorFilter)
        }
        if (paint.blendMode != blendMode) {
            paint.setBlendMode(blendMode)
        }
        // Filter quality is only raised to 1 here and is never lowered.
        if (!paint.paint.isFilterBitmap) {
            paint.setFilterQuality(1)
        }
        return paint
    }

    public override fun drawRect(brush: Brush, topLeft: Long, size: Long, alpha: Float, style: DrawStyle, colorFilter: ColorFilterHolder?,
                                 blendMode: Int) {
        // Right and bottom edges come from adding the size to the corner, e.g. topLeft (10, 20)
        // with size (30, 40) gives the rectangle 10, 20, 40, 60.
        owner.canvas.drawRect(
            OffsetUtils.x(topLeft),
            OffsetUtils.y(topLeft),
            OffsetUtils.x(topLeft) + SizeUtils.width(size),
            OffsetUtils.y(topLeft) + SizeUtils.height(size),
            applyBrushPaint(brush, style, alpha, colorFilter, blendMode, 1)
        )
    }

    public override fun drawRoundRect(brush: Brush, topLeft: Long, size: Long, cornerRadius: Long, alpha: Float, style: DrawStyle) {
        // the corner radius packs x into the high and y into the low 32 bits
        owner.canvas.drawRoundRect(
            OffsetUtils.x(topLeft), OffsetUtils.y(topLeft),
            OffsetUtils.x(topLeft) + SizeUtils.width(size),
            OffsetUtils.y(topLeft) + SizeUtils.height(size),
            Float.intBitsToFloat((cornerRadius shr 32).toInt()), Float.intBitsToFloat((cornerRadius and 0xffffffffL).toInt()),
            applyBrushPaint(brush, style, alpha, null, 3, 1)
        )
    }

    /**
     * Every draw here calls owner.canvas directly and holds nothing back, so there is nothing to
     * flush.
     */
    public override fun flush() {
    }

    public override fun drawCircle(radius: Float, color: Long, center: Long) {
        // Always a filled circle at full alpha with no color filter and blend mode 3, whatever the
        // fill paint held before.
        owner.canvas.drawCircle(center, radius, configurePaint(color, FillStyle.Fill, 1.0f, null, 3))
    }

    public override fun drawRect(color: Long, topLeft: Long, size: Long, alpha: Float, colorFilter: ColorFilterHolder?, blendMode: Int) {
        owner.canvas.drawRect(
            OffsetUtils.x(topLeft),
            OffsetUtils.y(topLeft),
            OffsetUtils.x(topLeft) + SizeUtils.width(size),
            OffsetUtils.y(topLeft) + SizeUtils.height(size),
            configurePaint(color, FillStyle.Fill, alpha, colorFilter, blendMode)
        )
    }

    public override fun drawRoundRect(color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle) {
        // The corner radius is unpacked as in the brush overload; the paint is a solid color at
        // full alpha with blend mode 3.
        owner.canvas.drawRoundRect(
            OffsetUtils.x(topLeft), OffsetUtils.y(topLeft),
            OffsetUtils.x(topLeft) + SizeUtils.width(size),
            OffsetUtils.y(topLeft) + SizeUtils.height(size),
            Float.intBitsToFloat((cornerRadius shr 32).toInt()), Float.intBitsToFloat((cornerRadius and 0xffffffffL).toInt()),
            configurePaint(color, style, 1.0f, null, 3)
        )
    }

    /**
     * Returns the fill paint for FillStyle.Fill and the stroke paint for a StrokeStyle, copying
     * that style's width, cap, miter and join onto it; any other style throws IllegalStateFailure.
     */
    fun selectPaint(style: DrawStyle): PaintHolder {
        if (style == FillStyle.Fill) {
            var fillPaint: PaintHandle? = this.fillPaint
            if (fillPaint == null) {
                fillPaint = ColorMath.createPaint()
                fillPaint.setStyle(0)
                this.fillPaint = fillPaint
            }
            return fillPaint
        } else if (style !is StrokeStyle) {
            throw IllegalStateFailure(0)
        } else {
            var newPaint: PaintHandle? = strokePaint
            if (newPaint == null) {
                newPaint = ColorMath.createPaint()
                newPaint.setStyle(1)
                this.strokePaint = newPaint
            }
            // Each stroke field is written only when it differs, so drawing repeatedly with the
            // same StrokeStyle makes no setter calls after the first.
            if (newPaint.paint.strokeWidth != style.width) {
                newPaint.setStrokeWidth(style.width)
            }
            if (newPaint.strokeCap() != style.cap) {
                newPaint.setStrokeCap(style.cap)
            }
            if (newPaint.paint.strokeMiter != style.miter) {
                newPaint.setStrokeMiter(style.miter)
            }
            if (newPaint.strokeJoin() != style.join) {
                newPaint.setStrokeJoin(style.join)
            }
            return newPaint
        }
    }

    /**
     * The arc's oval is the rectangle spanned by topLeft and size; angles and useCenter go to the
     * canvas unchanged.
     */
    public override fun drawArc(color: Long, startAngle: Float, sweepAngle: Float, useCenter: Boolean, topLeft: Long, size: Long,
                                style: DrawStyle) {
        owner.canvas.drawArc(
            OffsetUtils.x(topLeft), OffsetUtils.y(topLeft),
            OffsetUtils.x(topLeft) + SizeUtils.width(size),
            OffsetUtils.y(topLeft) + SizeUtils.height(size),
            startAngle, sweepAngle, useCenter, configurePaint(color, style, 1.0f, null, 3)
        )
    }

    /**
     * The image is drawn at the origin (packed offset 0L) with full alpha, blend mode 3 and filter
     * quality 1.
     */
    public override fun drawImage(image: ImageHandle, colorFilter: ColorFilterHolder?) {
        owner.canvas.drawImage(
            image, 0L, applyBrushPaint(null, FillStyle.Fill, 1.0f, colorFilter, 3, 1)
        )
    }

    /**
     * Draws a solid line with the stroke paint, taking the cap from the caller while forcing miter
     * 4, join 0 and blend mode 3, so settings from an earlier StrokeStyle draw do not carry over.
     */
    public override fun drawLine(color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int) {
        val canvas: Canvas = owner.canvas
        var paint: PaintHandle? = strokePaint
        if (paint == null) {
            paint = ColorMath.createPaint()
            paint.setStyle(1)
            strokePaint = paint
        }
        if (!ColorUtils.sameColor(paint.color(), color)) {
            paint.setColor(color)
        }
        if (paint.shader != null) {
            paint.setShader(null)
        }
        if (paint.colorFilter != null) {
            paint.setColorFilter(null)
        }
        if (paint.blendMode != 3) {
            paint.setBlendMode(3)
        }
        if (paint.paint.strokeWidth != strokeWidth) {
            paint.setStrokeWidth(strokeWidth)
        }
        if (paint.paint.strokeMiter != 4.0f) {
            paint.setStrokeMiter(4.0f)
        }
        if (paint.strokeCap() != cap) {
            paint.setStrokeCap(cap)
        }
        if (paint.strokeJoin() != 0) {
            paint.setStrokeJoin(0)
        }
        if (!paint.paint.isFilterBitmap) {
            paint.setFilterQuality(1)
        }
        canvas.drawLine(start, end, paint)
    }

    /**
     * The source region at srcOffset with srcSize is drawn into a destination anchored at offset
     * 0L with dstSize, using the given alpha, filter and filter quality.
     */
    public override fun drawImageRect(image: ImageHandle, srcOffset: Long, srcSize: Long, dstSize: Long, alpha: Float,
                                      colorFilter: ColorFilterHolder?, filterQuality: Int) {
        val paint: PaintHolder = applyBrushPaint(null, FillStyle.Fill, alpha, colorFilter, 3, filterQuality)
        owner.canvas.drawImageRect(image, srcOffset, srcSize, 0L, dstSize, paint)
    }

    public override fun drawPath(path: Path2, color: Long, style: DrawStyle) {
        owner.canvas.drawPath(path, configurePaint(color, style, 1.0f, null, 3))
    }

    /**
     * With a brush, the brush writes its shader and color into the paint using the scope's size
     * and alpha; with no brush, the shader is cleared and DEFAULT_COLOR is used with alpha set
     * directly, as for images.
     */
    fun applyBrushPaint(brush: Brush?, style: DrawStyle, alpha: Float, colorFilter: ColorFilterHolder?, blendMode: Int,
                        filterQuality: Int): PaintHolder {
        val paint: PaintHandle = selectPaint(style) as PaintHandle
        if (brush != null) {
            brush.applyTo(getSize(), alpha, paint)
        } else {
            if (paint.shader != null) {
                paint.setShader(null)
            }
            if (!ColorUtils.sameColor(paint.color(), ColorUtils.DEFAULT_COLOR)) {
                paint.setColor(ColorUtils.DEFAULT_COLOR)
            }
            // The paint keeps alpha on a 0 to 255 scale, so it is divided by 255 to compare with
            // the 0 to 1 value passed in.
            if (paint.paint.alpha / 255.0f != alpha) {
                paint.setAlpha(alpha)
            }
        }
        if (paint.colorFilter != colorFilter) {
            paint.setColorFilter(colorFilter)
        }
        if (paint.blendMode != blendMode) {
            paint.setBlendMode(blendMode)
        }
        // The paint only records whether bitmap filtering is on, read here as 1 or 0, so
        // filterQuality is compared on that scale.
        if ((if (paint.paint.isFilterBitmap) 1 else 0) != filterQuality) {
            paint.setFilterQuality(filterQuality)
        }
        return paint
    }

    public override fun drawPath(path: PathContainer, brush: Brush, alpha: Float, style: DrawStyle, blendMode: Int) {
        owner.canvas.drawPath(path, applyBrushPaint(brush, style, alpha, null, blendMode, 1))
    }

    /**
     * Like the color overload, but the brush sets the paint's shader and color from the scope's
     * size and alpha, and the cap is always forced to 0.
     */
    public override fun drawLine(brush: PainterHandle, start: Long, end: Long, strokeWidth: Float, alpha: Float) {
        val canvas: Canvas = owner.canvas
        var paint: PaintHandle? = strokePaint
        if (paint == null) {
            paint = ColorMath.createPaint()
            paint.setStyle(1)
            strokePaint = paint
        }
        brush.draw(getSize(), alpha, paint)
        if (paint.colorFilter != null) {
            paint.setColorFilter(null)
        }
        if (paint.blendMode != 3) {
            paint.setBlendMode(3)
        }
        if (paint.paint.strokeWidth != strokeWidth) {
            paint.setStrokeWidth(strokeWidth)
        }
        if (paint.paint.strokeMiter != 4.0f) {
            paint.setStrokeMiter(4.0f)
        }
        if (paint.strokeCap() != 0) {
            paint.setStrokeCap(0)
        }
        if (paint.strokeJoin() != 0) {
            paint.setStrokeJoin(0)
        }
        if (!paint.paint.isFilterBitmap) {
            paint.setFilterQuality(1)
        }
        canvas.drawLine(start, end, paint)
    }
}
