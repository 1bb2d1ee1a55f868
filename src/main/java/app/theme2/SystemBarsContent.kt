/*
 * Composable that forwards every argument unchanged to SystemBarsColors, adding no logic of its
 * own.
 */
package app.theme2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * The suppression covers the seven parameters, all of which pass through to SystemBarsColors under
 * the same names.
 */
@Suppress("LongParameterList")
@Composable
internal fun SystemBarsContent(
    systemUiController: SystemUiController,
    statusBarColor: Color,
    navigationBarColor: Color,
    statusBarDarkIcons: Boolean,
    navigationBarDarkIcons: Boolean,
    darkIconThreshold: Float,
    useDarkIcons: Boolean,
) {
    SystemBarsColors(
        systemUiController = systemUiController,
        statusBarColor = statusBarColor,
        navigationBarColor = navigationBarColor,
        statusBarDarkIcons = statusBarDarkIcons,
        navigationBarDarkIcons = navigationBarDarkIcons,
        darkIconThreshold = darkIconThreshold,
        useDarkIcons = useDarkIcons,
    )
}
