/*
 * Composable that passes the system UI controller, status bar color and alpha unchanged to
 * NavigationBarColor, adding no logic of its own.
 */
package app.theme2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import db.NavigationBarColor

@Composable
internal fun SystemBarsAlphaContent(
    systemUiController: SystemUiController,
    statusBarColor: Color,
    alpha: Float,
) {
    NavigationBarColor(
        systemUiController = systemUiController,
        statusBarColor = statusBarColor,
        alpha = alpha,
    )
}
