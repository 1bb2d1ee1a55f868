/*
 * Pointer-input block for tap handling on the slider. Presses go to SliderPressHandler. Taps go to
 * SliderValueListener in mode 2, which applies a zero delta and then ends the gesture.
 */
package app.slider

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SliderGestureCollector(
    private val rangeState: ProgressState,
) : suspend (PointerInputScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: PointerInputScope) {
        val state = rangeState
        scope.detectTapGestures(
            onPress = SliderPressHandler(state),
            // mode 2 ends the gesture on a tap
            onTap = SliderValueListener(state, 2) as (Offset) -> Unit,
        )
    }
}
