package app.password.ui

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableIntState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

// Reads the IME bottom inset on every pre-draw pass and
// copies it into the keyboard height state (0 when the
// view has no root insets).
class KeyboardInsetsPreDrawListener(
    private val view: View,
    private val keyboardHeight: MutableIntState,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val insets = ViewCompat.getRootWindowInsets(view)
        val imeBottom =
            insets?.getInsets(
                WindowInsetsCompat.Type.ime()
            )?.bottom ?: 0
        // Written on each pre-draw pass, so the state follows the keyboard while it animates in or
        // out.
        keyboardHeight.intValue = imeBottom
        // Returning true lets every draw proceed; the listener only records the inset and never
        // cancels a frame.
        return true
    }
}
