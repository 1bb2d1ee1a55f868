/*
 * Recomposition lambda that calls SliderRange again with the captured width, callback, styling,
 * slot composables and value range.
 */
package app.slider

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class SliderRangeContent(
    private val width: Float,
    private val onValueChange: (Float) -> Unit,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val colors: SliderPalette,
    private val interactionSource: MutableInteractionSource,
    private val thumb: @Composable (ProgressState) -> Unit,
    private val track: @Composable (ProgressState) -> Unit,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The incoming changed value is not used. Only the first flags word gets its lowest bit
        // forced on, changedFlags2 goes through updateChangedFlags as it is, and defaultFlags is
        // passed raw.
        SliderRange(
            width,
            onValueChange,
            modifier,
            enabled,
            colors,
            interactionSource,
            thumb,
            track,
            valueRange,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags2),
            defaultFlags,
        )
    }
}
