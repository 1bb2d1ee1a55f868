/*
 * Builds three layouts: a fixed-height bar with slots pinned start, center and end; a column with
 * optional title and text slots before its content; and a tab row splitting its width evenly.
 * TabRowContent measures the tabs in a subcomposition, derives each offset from the shared width,
 * and hands placement, divider and indicator to a Q.s2_2 block.
 */
package app.download.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.dp

// Bar with a start-aligned, a centered and an end-aligned row of slots.
@Composable
fun TopBarContent(
    navigationIcon: @Composable RowScope.() -> Unit,
    title: @Composable RowScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit
) {
     Box(
         Modifier.fillMaxWidth(1f).height(TopBarHeight).padding(horizontal = 8.dp),
         contentAlignment = Alignment.Center
     ) {
          Row(
              Modifier.fillMaxHeight().align(Alignment.CenterStart),
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.CenterVertically
          ) {
              navigationIcon()
          }
          // The title row spans the whole bar and is declared after the navigation row, so it
          // draws over it; the actions row, declared last, draws over both.
          Row(
              Modifier.fillMaxWidth(1f).align(Alignment.Center),
              horizontalArrangement = Arrangement.Center,
              verticalAlignment = Alignment.CenterVertically
          ) {
              title()
          }
          Row(
              Modifier.fillMaxHeight().align(Alignment.CenterEnd),
              horizontalArrangement = Arrangement.End,
              verticalAlignment = Alignment.CenterVertically
          ) {
              actions()
          }
     }
}

@Composable
fun TitledColumnContent(title: (@Composable () -> Unit)?, text: (@Composable () -> Unit)?, content: @Composable () -> Unit) {
     Column(Modifier) {
          // A null slot stays null rather than becoming an empty lambda, so Q.h_2.a can tell an
          // absent title or text apart.
          val titleSlot: (@Composable () -> Unit)? = if (title == null) null else { { title() } }
          val textSlot: (@Composable () -> Unit)? = if (text == null) null else { { text() } }
          Q.h_2.a(titleSlot, textSlot)
          content()
     }
}

// Lays the tabs out in equal widths; the row is as tall as the tallest tab.
@Composable
fun TabRowContent(
    tabs: @Composable () -> Unit,
    divider: @Composable () -> Unit,
    indicator: @Composable (List<Q.p2_2>) -> Unit
) {
     SubcomposeLayout(Modifier.fillMaxWidth(1f)) { constraints ->
          val tabRowWidth = constraints.maxWidth
          val tabMeasurables = subcompose(Q.u2_2.Tabs, tabs)
          val tabCount = tabMeasurables.size
          // Integer division: 1000 px across 3 tabs gives 333 px each, leaving 1 px unused at the
          // end; tabs must emit at least one child, since zero divides by zero and throws.
          val tabWidth = tabRowWidth / tabCount
          val tabPlaceables = tabMeasurables.map {
              // Equal min and max force every tab to exactly tabWidth, while height constraints
              // pass through unchanged.
              it.measure(constraints.copy(minWidth = tabWidth, maxWidth = tabWidth))
          }
          val tabRowHeight = tabPlaceables.maxByOrNull { it.height }?.height ?: 0
          // Offsets are multiples of the rounded-down width, so with 333 px tabs the third starts
          // at 666 px, converted to dp with the current density.
          val tabPositions = List(tabCount) { index ->
              Q.p2_2(tabWidth.toDp() * index, tabWidth.toDp())
          }
          // No alignment lines are exported; placement is left to the Q.s2_2 block, which gets the
          // placeables, sizes, constraints, divider, indicator and positions.
          layout(
              tabRowWidth,
              tabRowHeight,
              emptyMap(),
              Q.s2_2(tabPlaceables, this, divider, tabWidth, constraints, tabRowHeight, indicator, tabPositions, tabRowWidth)
          )
     }
}
