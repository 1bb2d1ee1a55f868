/*
 * Reads the window's IME bottom inset before each frame is drawn and writes it, converted from
 * pixels to dp, into a Compose MutableState, so composables reading that state follow the keyboard
 * height.
 */
package app.ui.compose2

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Keeps the bottom IME inset, in dp, in sync on each pre-draw.
 */
internal class BottomInsetPreDrawListener(
    private val view: View,
    private val density: Density,
    private val bottomDpState: MutableState<Dp>,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // With no root insets, such as when the view is not attached, or no IME inset, the value
        // falls back to 0 px, so the state reads 0.dp.
        val imeBottom = ViewCompat.getRootWindowInsets(view)?.getInsets(
            WindowInsetsCompat.Type.ime()
        )?.bottom ?: 0
        val newDp = with(density) { imeBottom.toDp() }
        val state = bottomDpState
        // Writing only when the value changes keeps readers of the state from being invalidated on
        // every frame.
        if (newDp != state.value) {
            state.value = newDp
        }
        // Returning true lets the pending draw go ahead.
        return true
    }
}
