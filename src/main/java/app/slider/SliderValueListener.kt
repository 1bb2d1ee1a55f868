/*
 * One listener class serves three slider callbacks, selected by mode. Mode 0 stores a measured
 * size's width as the thumb width. Mode 1 clamps a new value and applies it, reporting whether
 * anything changed. Any other mode applies a zero delta and then ends the gesture.
 */
package app.slider

import androidx.compose.ui.unit.IntSize

internal class SliderValueListener(
    private val rangeState: ProgressState,
    private val mode: Int,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (mode) {
            0 -> {
                rangeState.thumbWidth.floatValue = (arg as IntSize).width.toFloat()
                return Unit
            }

            1 -> {
                val newValue = (arg as Number).toFloat()
                val state = rangeState
                // The value is clamped into valueRange first; range 0..10 and input 12.5 give 10.
                val coercedValue =
                    newValue.coerceIn(
                        minimumValue = state.valueRange.start,
                        maximumValue = state.valueRange.endInclusive,
                    )
                val valueState = state.valueState

                // An unchanged value returns false without calling back; otherwise onValueChange
                // is used when set, else setValue, and true is returned.
                if (coercedValue == valueState.floatValue) return false
                if (coercedValue != valueState.floatValue) {
                    state.onValueChange?.invoke(coercedValue) ?: state.setValue(coercedValue)
                }
                return true
            }

            else -> {
                val state = rangeState
                // applyDelta(0) runs before onGestureEnd, so the state is updated before the
                // gesture is closed.
                state.applyDelta(0.0f)
                state.onGestureEnd()
                return Unit
            }
        }
    }
}
