/*
 * Draws the app's bottom navigation bar, and shows it only while the current destination matches
 * one of the given items. BottomNavigation watches the nav controller's back stack and finds the
 * selected item with isRouteSelected. It passes a per-route check down to BottomNavigationContent,
 * which picks between a dimmed and a blurred backdrop and lays out the item rows.
 */
package app.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import app.api.TopLevelNavigationItem
import app.navigation3.AppNavigator
import app.theme2.AppColors
import app.theme2.LocalColors
import app.ui.components.ModalContainer
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeChild
import kotlinx.collections.immutable.ImmutableList

/**
 * Renders the 88dp bar across the full width. While settings is open it is dimmed with a
 * flat overlay, otherwise it blurs the content behind through the shared haze state.
 */
@Composable
fun BottomNavigationContent(
    bottomNavigationItems: ImmutableList<TopLevelNavigationItem>,
    navigator: AppNavigator,
    hazeState: HazeState,
    onMenuAnalyticsLogs: (TopLevelNavigationItem) -> Unit,
    switchLambda: (String) -> Boolean,
    isSettingsSelected: Boolean
) {
    // The theme background feeds both the blur's base colour and its tint.
    val hazeBackgroundColor = LocalColors.current.background
    val backdrop = AppColors.backdrop
    ModalContainer(
        modifier = Modifier.fillMaxWidth(1f).height(88.dp)
            .then(
                if (isSettingsSelected) {
                    // Dims the bar while the settings screen is open
                    Modifier
                        .background(AppColors.overlay.copy(alpha = 0.6f), RectangleShape)
                        .drawWithContent(remember<ContentDrawScope.() -> Unit>(backdrop) {
                            {
                                // Content is drawn first and the backdrop rectangle after it, so
                                // the backdrop covers the items. The remembered lambda is rebuilt
                                // only when the backdrop colour changes.
                                drawContent()
                                drawRect(backdrop)
                            }
                        })
                } else {
                    // The tint is lighter on light themes: a white background with luminance 1.0
                    // gets alpha 0.35, while black with luminance 0 gets 0.55.
                    Modifier.hazeChild(
                        hazeState,
                        HazeStyle(
                            backgroundColor = hazeBackgroundColor,
                            tints = HazeTint(
                                hazeBackgroundColor.copy(
                                    alpha = if (hazeBackgroundColor.luminance() >= 0.5f) 0.35f else 0.55f
                                )
                            ),
                            blurRadius = 24.dp
                        )
                    )
                }
            ),
        background = Color.Black,
        content = {
            composeItemRows(
                items = bottomNavigationItems,
                switchLambda = switchLambda,
                navigator = navigator,
                onMenuAnalyticsLogs = onMenuAnalyticsLogs
            )
        }
    )
}

@Composable
fun BottomNavigation(
    navigator: AppNavigator,
    hazeState: HazeState,
    bottomNavigationItems: ImmutableList<TopLevelNavigationItem>,
    onMenuAnalyticsLogs: (TopLevelNavigationItem) -> Unit
) {
    // Reading the back stack entry as state recomposes the bar on every navigation.
    val routeState = navigator.navController.currentBackStackEntryAsState()
    val destination = routeState.value?.destination
    // The index is recomputed when the entry or the item list changes. A value of -1 means no item
    // matches, and the bar is then not drawn at all.
    val selectedIndex = remember(routeState.value, bottomNavigationItems) {
        derivedStateOf(structuralEqualityPolicy()) {
            bottomNavigationItems.indexOfFirst { isRouteSelected(destination, it.route) }
        }
    }
    // Handed down so each row can ask whether its own route is current.
    val switchLambda: (String) -> Boolean = { route -> isRouteSelected(destination, route) }
    val isSettingsSelected = isRouteSelected(destination, "app_settings")
    if (selectedIndex.value != -1) {
        BottomNavigationContent(
            bottomNavigationItems,
            navigator,
            hazeState,
            onMenuAnalyticsLogs,
            switchLambda,
            isSettingsSelected
        )
    }
}

/**
 * Matches a route against the destination and every graph that contains it, comparing only the
 * part before any query or path argument: "movie/{id}" and "movie?x={x}" both reduce to "movie". A
 * null destination is never selected, and a null route compares as an empty string.
 */
fun isRouteSelected(navArgs: NavDestination?, route: String?): Boolean {
    if (navArgs == null) {
        return false
    }
    val routePrefix = route?.substringBefore("?")?.substringBefore("/{")?.trim() ?: ""
    return navArgs.hierarchy.any { navItem ->
        val navItemRoute = navItem.route?.substringBefore("?")?.substringBefore("/{")?.trim() ?: ""
        navItemRoute == routePrefix
    }
}
