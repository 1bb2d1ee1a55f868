/*
 * A callable that configures the window as non-transparent when a window is present, then sets the
 * navigation bar color. The icons are dark only when the color's luminance is above the threshold.
 */
package app.theme2

import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import app1001.ui.helpers.configureWindow
import com.google.accompanist.systemuicontroller.SystemUiController

private class NavigationBarColorSetter(
    private val window: Window?,
    private val systemUiController: SystemUiController,
    private val navigationBarColor: Color,
    private val darkIconThreshold: Float,
) : () -> Unit {
    override fun invoke() {
        window?.configureWindow(makeTransparent = false)
        systemUiController.setNavigationBarColor(
            color = navigationBarColor,
            darkIcons = navigationBarColor.luminance() > darkIconThreshold,
            navigationBarContrastEnforced = false,
        )
    }
}
