/*
 * Recomposition lambda that calls SliderLayout with the captured slider arguments. The incoming
 * changed value is ignored: changedFlags gets its lowest bit forced on and goes through
 * updateChangedFlags, while defaultFlags passes through unchanged.
 */
package app.slider

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class SliderLayoutContent(
    private val sliderState: ActionSourceProvider,
    private val rangeState: ProgressState,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val colors: SliderPalette,
    private val drawStopIndicator: ((DrawScope, Offset) -> Unit)?,
    private val drawTick: (DrawScope, Offset, Color) -> Unit,
    private val thumbGap: Dp,
    private val insideCornerSize: Dp,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // SliderLayout is called as a member of sliderState, so that instance is the receiver
        // rather than one of the arguments.
        sliderState.SliderLayout(
            rangeState,
            modifier,
            enabled,
            colors,
            drawStopIndicator,
            drawTick,
            thumbGap,
            insideCornerSize,
            composer,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
