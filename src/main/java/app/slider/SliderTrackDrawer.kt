/*
 * Draw lambda for a slider track. It reads the value fraction, track height, thumb width and tick
 * fractions from the ProgressState, then splits the track at the value position. The inactive part
 * runs to the right and the active part to the left, with a gap around the thumb when thumbGap is
 * positive. Both parts are drawn through ActionSourceProvider.drawTrackSegment. Ticks are then
 * drawn between the rounded ends, colored by which side of the value they fall on, and an optional
 * stop indicator takes the place of the last tick.
 */
package app.slider

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

internal class SliderTrackDrawer(
    private val layoutState: ProgressState,
    private val inactiveTrackColor: Color,
    private val activeTrackColor: Color,
    private val inactiveTickColor: Color,
    private val activeTickColor: Color,
    private val thumbGap: Dp,
    private val insideCornerSize: Dp,
    private val drawStopIndicator: ((DrawScope, Offset) -> Unit)?,
    private val drawTick: (DrawScope, Offset, Color) -> Unit,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val state = layoutState
            val ticks = state.tickFractions
            val fraction = state.valueFraction()

            val trackHeight = state.trackHeight.floatValue.toDp()
            val zeroDp = 0.toDp()
            val thumbWidth = state.thumbWidth.floatValue.toDp()

            val sliderStart = Offset(0.0f, center.y)
            val sliderEnd = Offset(size.width, center.y)
            val trackStrokeWidth = trackHeight.toPx()
            // The value position is a share of the width: width 200 px and fraction 0.25 give x
            // 50; both ends sit on the vertical center.
            val valueEnd = Offset((sliderEnd.x - sliderStart.x) * fraction + sliderStart.x, center.y)
            val valueStart = Offset((sliderEnd.x - sliderStart.x) * 0.0f + sliderStart.x, center.y)

            // Half the stroke width rounds the outer ends; a 16 px track gives cornerSize 8.
            val cornerSize = trackStrokeWidth / 2
            val insideCorner = insideCornerSize.toPx()

            // Half the thumb plus the gap is kept free around the thumb
            val gapOffset =
                if (thumbGap > 0.dp) {
                    zeroDp.toPx()
                    thumbGap.toPx()
                    val halfThumb = thumbWidth.toPx() / 2
                    // With a 4 px gap and a 20 px thumb, gapOffset is 4 + 10 = 14.
                    thumbGap.toPx() + halfThumb
                } else {
                    0.0f
                }

            // The inactive segment is drawn only if more than cornerSize of room remains right of
            // the gap: width 200, value 50, gap 14, corner 8 gives 50 < 178, so it spans 64 to
            // 200.
            if (valueEnd.x < sliderEnd.x - gapOffset - cornerSize) {
                val inactiveStart = valueEnd.x + gapOffset
                val inactiveEnd = sliderEnd.x
                ActionSourceProvider.drawTrackSegment(
                    scope,
                    Offset(inactiveStart, 0.0f),
                    Size(inactiveEnd - inactiveStart, trackStrokeWidth),
                    inactiveTrackColor,
                    insideCorner,
                    cornerSize,
                )
                // The stop indicator sits cornerSize in from the right end and is drawn only
                // together with the inactive segment.
                if (drawStopIndicator != null) {
                    drawStopIndicator.invoke(scope, Offset(inactiveEnd - cornerSize, center.y))
                }
            }

            // The active segment ends gapOffset before the value, spanning 0 to 36 with the
            // numbers above; it is skipped when that length is not more than cornerSize, as near
            // the start.
            val activeEnd = valueEnd.x - gapOffset - 0.0f
            if (activeEnd > cornerSize) {
                ActionSourceProvider.drawTrackSegment(
                    scope,
                    Offset(0.0f, 0.0f),
                    Size(activeEnd, trackStrokeWidth),
                    activeTrackColor,
                    cornerSize,
                    insideCorner,
                )
            }

            // Ticks span the track between the rounded ends, so position 0 lands at cornerSize and
            // 1 at width minus cornerSize; with width 200 and corner 8, a tick at 0.5 lands at x
            // 100.
            val tickStart = Offset(sliderStart.x + cornerSize, sliderStart.y)
            val tickEnd = Offset(sliderEnd.x - cornerSize, sliderEnd.y)
            valueStart.x
            valueStart.x
            // The gap range is symmetric around the value, 36..64 with the numbers above.
            val gapStart = valueEnd.x - gapOffset
            val gapEnd = valueEnd.x + gapOffset

            ticks.forEachIndexed { index, normalizedPosition ->
                if (drawStopIndicator == null || index != ticks.size - 1) {
                    // Ticks beyond the value fraction, or below 0, take the inactive tick color;
                    // all others take the active color.
                    val outsideFraction = normalizedPosition > fraction || normalizedPosition < 0.0f
                    val tickX = lerp(tickStart.x, tickEnd.x, normalizedPosition)
                    val tickY = lerp(tickStart.y, tickEnd.y, normalizedPosition)
                    val tickCenter = Offset(Offset(tickX, tickY).x, center.y)

                    // Ticks inside the gap around the thumb are not drawn
                    if (tickCenter.x !in gapStart..gapEnd) {
                        drawTick(
                            scope,
                            tickCenter,
                            if (outsideFraction) inactiveTickColor else activeTickColor,
                        )
                    }
                }
            }
        }
    }
}
