/*
 * A text span that applies a DrawStyle to the TextPaint when text is drawn. Fill sets FILL, and a
 * StrokeStyle sets STROKE and copies width, miter, join and cap. UpdateAppearance marks it as
 * changing only appearance, not text metrics, and a null paint is ignored.
 */
package app.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import app.draw.DrawStyle
import app.draw.FillStyle
import app.draw.StrokeStyle

class PaintStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint?) {
        tp?.apply {
            // Inside apply, plain `style` is the paint's own style, so the span's style is read explicitly
            when (val drawStyle = this@PaintStyleSpan.style) {
                // The fill branch changes only the paint style, so any stroke settings already on
                // the paint stay as they are. A DrawStyle matching neither branch leaves the paint
                // unchanged.
                FillStyle.INSTANCE -> this.style = Paint.Style.FILL
                is StrokeStyle -> {
                    this.style = Paint.Style.STROKE
                    strokeWidth = drawStyle.width
                    strokeMiter = drawStyle.miter
                    // The join code 1 maps to ROUND and 2 to BEVEL; any other value, 0 included,
                    // falls back to MITER.
                    strokeJoin = when (drawStyle.join) {
                        1 -> Paint.Join.ROUND
                        2 -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    // The cap code 1 maps to ROUND and 2 to SQUARE; any other value falls back to
                    // BUTT.
                    strokeCap = when (drawStyle.cap) {
                        1 -> Paint.Cap.ROUND
                        2 -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // Clears any path effect already set on the paint, so the stroke is drawn as a
                    // plain outline.
                    pathEffect = null
                }
            }
        }
    }
}
