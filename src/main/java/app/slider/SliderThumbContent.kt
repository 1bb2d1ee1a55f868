/*
 * Recomposition lambda that calls SliderLayoutPlacer with the captured width, value callback,
 * modifier, enabled flag, range, colors and interaction source.
 */
package app.slider

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * changedFlags is a plain constructor parameter, not a property, so invoke has no way to read it.
 */
internal class SliderThumbContent(
    private val width: Float,
    private val onValueChange: (Float) -> Unit,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val colors: SliderPalette,
    private val interactionSource: MutableInteractionSource,
    changedFlags: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming changed parameter is ignored as well.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Always recomposes with the same fixed flags; the constructor's flags are not used
        SliderLayoutPlacer(
            width,
            onValueChange,
            modifier,
            enabled,
            valueRange,
            colors,
            interactionSource,
            composer,
            updateChangedFlags(196657),
        )
    }
}
