package app.main

import app.util3.AnalyticsHolder
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.api.TopLevelNavigationItem
import app.navigation3.AppNavigator
import app.theme2.LocalColors
import kotlinx.collections.immutable.ImmutableList

/**
 * The navigation bar's items, the selected one in the accent color. A tap logs the item and opens
 * its route as a top-level destination: one copy on the stack, each tab's state kept.
 */
@Composable
fun composeItemRows(
    items: ImmutableList<TopLevelNavigationItem>,
    switchLambda: (String) -> Boolean,
    navigator: AppNavigator,
    onMenuAnalyticsLogs: (TopLevelNavigationItem) -> Unit,
) {
    Row(Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
        items.forEach { item ->
            Text(
                item.title,
                Modifier.weight(1f).clickable {
                    onMenuAnalyticsLogs(item)
                    navigator.navigate(item.route) {
                        popUpTo(navigator.navController.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                    // As the first commit's menu click (DispatchLambda kind 9): the first item enters the home page, another changes the screen.
                    AnalyticsHolder.get().track(AnalyticsTrackLambda(item, if (items.first().route == item.route) 0 else 1))
                    AnalyticsHolder.get().track(AnalyticsTrackLambda(item, 2))
                }.padding(vertical = 12.dp),
                color = if (switchLambda(item.route)) LocalColors.current.accent else LocalColors.current.secondaryText,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
