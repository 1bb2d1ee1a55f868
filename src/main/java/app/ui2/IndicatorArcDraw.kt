/*
 * Returns a draw lambda that paints a full-circle track and then a foreground arc, reading its
 * start and sweep from four states each time it draws. Mode 0 uses drawIndicatorArc with
 * IndicatorDiameter, and every other mode uses drawProgressArc with ProgressDiameter. Each state
 * must hold a Number, or the casts throw.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.progress.ProgressDiameter
import app.progress.drawProgressArc

fun IndicatorArcDraw(mode: Int, start: Long, end: Stroke, rotation: State<*>, progress: State<*>, alpha: State<*>, color: State<*>, indicatorSize: Float, strokeCap: Long): (DrawScope) -> Unit {
    return when (mode) {
        0 -> { drawScopeMirror ->
            drawIndicatorArc(drawScopeMirror, 0f, 360f, start, end)
            // Mode 0 truncates rotation to an integer before scaling, so 2.7 acts like 2: 2×216 =
            // 432, and 432 % 360 = 72. The other mode scales the fraction, so 2.7 gives 583.2 %
            // 360 = 223.2.
            val angleOffset = (rotation.value as Number).toInt() * 216f % 360f
            // Example: with rotation 2, color 10, alpha 30 and progress 100, the offset is
            // 10+72−90 = −8, the start angle is 22 and the sweep is 70.
            val sweep = Math.abs((progress.value as Number).toFloat() - (alpha.value as Number).toFloat())
            val offset = (color.value as Number).toFloat() + (angleOffset + -90f)
            val startAngle = (alpha.value as Number).toFloat() + offset
            // Caps other than butt reach past the arc ends, so the start is shifted by their angle.
            val capOffset = if (end.cap == StrokeCap.Butt) {
                0f
            } else {
                // The cap's width in radians is indicatorSize over the radius. Multiplying by
                // 57.29578 converts to degrees, then the result is halved. If the diameter were
                // 40, a size of 4 gives 4/20 = 0.2 rad, about 5.73°.
                indicatorSize / (IndicatorDiameter / 2) * 57.29578f / 2f
            }
            // The sweep has a floor of 0.1 degrees, so equal progress and alpha still draw a
            // sliver. The foreground arc passes strokeCap where the track passed start.
            drawIndicatorArc(drawScopeMirror, startAngle + capOffset, Math.max(sweep, 0.1f), strokeCap, end)
        }
        else -> { drawScopeMirror ->
            drawProgressArc(drawScopeMirror, 0f, 360f, start, end)
            val angleOffset = (rotation.value as Number).toFloat() * 216f % 360f
            val sweep = Math.abs((progress.value as Number).toFloat() - (alpha.value as Number).toFloat())
            val offset = (color.value as Number).toFloat() + (angleOffset + -90f)
            val startAngle = (alpha.value as Number).toFloat() + offset
            // Caps other than butt reach past the arc ends, so the start is shifted by their angle.
            val capOffset = if (end.cap == StrokeCap.Butt) {
                0f
            } else {
                indicatorSize / (ProgressDiameter / 2) * 57.29578f / 2f
            }
            drawProgressArc(drawScopeMirror, capOffset + startAngle, Math.max(sweep, 0.1f), strokeCap, end)
        }
    }
}
