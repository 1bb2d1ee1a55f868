/*
 * A single recomposition lambda that serves two composables. Each secondary constructor packs its
 * arguments into five untyped slots, plus enabled, changedFlags and a mode tag. invoke casts the
 * slots back and calls SliderBox for mode 0 or PanelView for any other mode. The incoming changed
 * value is ignored; the stored changedFlags, with the lowest bit set, are passed on.
 */
package app.slider

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.config.PanelConfig
import app.model.PanelData
import app.panel.PanelView
import app.state.PanelState
import app.style.PanelStyle

/**
 * Private, so mode and slot contents always come from one of the two constructors below, which the
 * casts in invoke depend on.
 */
internal class SliderComposableWrapper private constructor(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val enabled: Boolean,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    /**
     * Mode 1 stores data, style, config, onEvent and panelState in the same order PanelView takes
     * them.
     */
    constructor(
        data: PanelData,
        style: PanelStyle,
        config: PanelConfig,
        onEvent: (Any?) -> Unit,
        panelState: PanelState,
        enabled: Boolean,
        changedFlags: Int,
    ) : this(1, data, style, config, onEvent, panelState, enabled, changedFlags)

    /**
     * Mode 0 stores interactionSource in the third slot and thumb and track in the fourth and
     * fifth, so the slot order differs from this parameter list; invoke reads them back in
     * SliderBox's order.
     */
    constructor(
        modifier: Modifier,
        state: ProgressState,
        enabled: Boolean,
        interactionSource: MutableInteractionSource,
        thumb: @Composable (ProgressState) -> Unit,
        track: @Composable (ProgressState) -> Unit,
        changedFlags: Int,
    ) : this(0, modifier, state, interactionSource, thumb, track, enabled, changedFlags)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        when (mode) {
            0 ->
                SliderBox(
                    first as Modifier,
                    second as ProgressState,
                    enabled,
                    third as MutableInteractionSource,
                    fourth as @Composable (ProgressState) -> Unit,
                    fifth as @Composable (ProgressState) -> Unit,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                )

            else ->
                PanelView(
                    first as PanelData,
                    second as PanelStyle,
                    third as PanelConfig,
                    fourth as (Any?) -> Unit,
                    fifth as PanelState,
                    enabled,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                )
        }
    }
}
