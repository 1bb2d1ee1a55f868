/*
 * A callable that sets the status bar color and then the navigation bar color. Each bar gets dark
 * icons only when its flag is true and its color's luminance is above the threshold. A false flag
 * therefore forces light icons whatever the color.
 */
package app.theme2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.google.accompanist.systemuicontroller.SystemUiController

internal class StatusBarColorSetter(
    private val systemUiController: SystemUiController,
    private val statusBarColor: Color,
    private val navigationBarColor: Color,
    private val darkIconThreshold: Float,
    private val statusBarDarkIcons: Boolean,
    private val navigationBarDarkIcons: Boolean,
) : () -> Unit {
    override fun invoke() {
        systemUiController.setStatusBarColor(
            statusBarColor,
            darkIcons = statusBarDarkIcons && statusBarColor.luminance() > darkIconThreshold,
        )
        // Contrast enforcement is turned off, so the system does not impose its own contrast
        // treatment over the given color.
        systemUiController.setNavigationBarColor(
            navigationBarColor,
            darkIcons = navigationBarDarkIcons && navigationBarColor.luminance() > darkIconThreshold,
            navigationBarContrastEnforced = false,
        )
    }
}
