/*
 * Builds the body of a DisposableEffect that adjusts the window and returns the effect's dispose
 * result. Variant 0 lets the layout extend past the screen limits and returns a Disposer. Any
 * other variant switches the soft-input adjust mode to pan. It then returns a
 * SoftInputModeRestorer holding the window and the previous mode.
 */
package app.theme2

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.input.SoftInputModeRestorer
import app.splash.Disposer

private class WindowEffectFactory(
    private val variant: Int,
    private val window: Window?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        when (variant) {
            0 -> {
                window?.setFlags(
                    android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                )
                Disposer(window, 9)
            }

            else -> {
                // Non-zero variants require a window; a null window throws NullPointerException
                // here.
                val currentWindow = window!!
                val softInputMode = currentWindow.attributes.softInputMode
                // Replace the adjust part of the mode with "pan", keeping the other bits
                currentWindow.setSoftInputMode(
                    softInputMode and android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST.inv() or
                        android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                )
                // The full mode read before the change, adjust bits included, is what gets passed
                // on.
                SoftInputModeRestorer(currentWindow, softInputMode)
            }
        }
}
