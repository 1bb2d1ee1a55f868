package app.download.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.theme2.AppColors

/** Hides the keyboard when focus is lost and switches the accent color with the focus state. */
internal class ColorStateUpdater(
    val dismissHandler: SoftwareKeyboardController?,
    val defaultColor: Color,
    val colorState: MutableState<Color>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        // Only losing focus hides the keyboard; gaining focus leaves it as the system shows it,
        // and a null controller skips hiding.
        if (!state.isFocused) dismissHandler?.hide()
        // Focused fields take the caller's color, unfocused ones fall back to the secondary
        // accent.
        val color = if (state.isFocused) defaultColor else AppColors.Secondary
        colorState.value = color
    }
}
