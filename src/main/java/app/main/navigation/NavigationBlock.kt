package app.main.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Both builders set launchSingleTop so a repeated status does not push a second copy of the same
 * screen on top.
 */
object NavigationBlock {
    /** Navigate to splash screen, popping up to and including main and avoiding duplicates */
    val splashNavOptions: NavOptionsBuilder.() -> Unit = {
        popUpTo("main") { inclusive = true }
        launchSingleTop = true
    }

    /** Navigate to initialization error screen, popping up to and including splash and avoiding duplicates */
    val initErrorNavOptions: NavOptionsBuilder.() -> Unit = {
        popUpTo("splash") { inclusive = true }
        launchSingleTop = true
    }
}
