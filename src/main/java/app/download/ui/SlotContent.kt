/*
 * Holds two thin wrappers that pass their arguments unchanged and in the same order to other
 * composables: SlotContent to DetailsText, and TabRowSlot to Q.t2_2.a.
 */
package app.download.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun SlotContent(
    modifier: Modifier,
    containerColor: Color,
    contentColor: Color,
    navigationIcon: @Composable RowScope.() -> Unit,
    title: @Composable RowScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit
) {
     // None of the slot lambdas is invoked here; they are only handed on.
     DetailsText(modifier, containerColor, contentColor, navigationIcon, title, actions)
}

@Composable
fun TabRowSlot(
    selectedTabIndex: Int,
    modifier: Modifier,
    backgroundColor: Color,
    contentColor: Color,
    indicator: @Composable (List<Q.p2_2>) -> Unit,
    divider: @Composable () -> Unit,
    tabs: @Composable () -> Unit
) {
     Q.t2_2.a(selectedTabIndex, modifier, backgroundColor, contentColor, indicator, divider, tabs)
}
