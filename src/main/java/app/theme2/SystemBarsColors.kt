package app.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Colors the status and navigation bars. A bar's icons turn dark only where the flags allow it and
 * that bar's color is lighter than [darkIconThreshold]; [useDarkIcons] false keeps them light.
 */
@Suppress("LongParameterList")
@Composable
fun SystemBarsColors(
    systemUiController: SystemUiController = rememberSystemUiController(),
    statusBarColor: Color,
    navigationBarColor: Color,
    statusBarDarkIcons: Boolean = true,
    navigationBarDarkIcons: Boolean = true,
    darkIconThreshold: Float = 0.5f,
    useDarkIcons: Boolean = true,
) {
    SideEffect(
        StatusBarColorSetter(
            systemUiController = systemUiController,
            statusBarColor = statusBarColor,
            navigationBarColor = navigationBarColor,
            darkIconThreshold = darkIconThreshold,
            statusBarDarkIcons = useDarkIcons && statusBarDarkIcons,
            navigationBarDarkIcons = useDarkIcons && navigationBarDarkIcons,
        ),
    )
}
