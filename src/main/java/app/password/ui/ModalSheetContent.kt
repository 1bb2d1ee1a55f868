/*
 * Builds the body of a modal bottom sheet. modalSheetColumn returns a ColumnScope lambda that
 * wraps any content in a full-width, padded Column. ModalSheetContent measures the width it is
 * given, splits the providers into rows of three and sizes every cell from that width. Each cell
 * forwards a click to the optional handler.
 */
package app.password.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.compose2.B2bProviderUi
import app.ui.compose2.DispatchAction
import app.ui.compose2.PlanComponents

/**
 * Content of a modal bottom sheet: a full-width column with
 * [bottomPadding] below and 16dp on each side.
 */
fun modalSheetColumn(
    modifier: Modifier,
    bottomPadding: Dp,
    content: @Composable () -> Unit
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(bottom = bottomPadding)
                .padding(horizontal = 16.dp),
    ) {
        // Content is called inside the Column, so anything it emits stacks vertically.
        content()
    }
}

/**
 * Grid of providers, three per row, with [itemSpacing]
 * between rows and between cells.
 */
@Composable
fun ModalSheetContent(
    itemSpacing: Dp,
    providers: ArrayList<B2bProviderUi>,
    onItemClick: ((B2bProviderUi) -> Unit)?
) {
    // maxWidth comes from the incoming constraints, so cells resize with the sheet and need no
    // fixed size.
    BoxWithConstraints {
        // Example: maxWidth 360dp and spacing 12dp give (360 - 24) / 3 = 112dp per cell.
        val availableWidth = maxWidth
        // Each cell takes a third of the width left after the two gaps.
        val itemWidth = (availableWidth - (itemSpacing * 2)) / 3

        Column(verticalArrangement = Arrangement.spacedBy(itemSpacing)) {
            // The last chunk may hold one or two providers. Those cells keep the full-row width
            // and sit at the start, so a short row does not stretch. An empty list draws no rows.
            for (row in providers.chunked(3)) {
                Row(horizontalArrangement = Arrangement.spacedBy(itemSpacing)) {
                    for (provider in row) {
                        // Height follows from width: a 112dp cell is about 112 / 1.1076 ≈ 101dp
                        // tall.
                        PlanComponents.PlanItem(
                            plan = provider,
                            modifier =
                                Modifier.width(itemWidth).aspectRatio(1.1076041f),
                            onClick =
                                if (onItemClick != null) {
                                    // A new DispatchAction is built per cell, binding this
                                    // provider to the shared handler.
                                    DispatchAction(onItemClick, provider, 0)
                                } else {
                                    // Without a handler, each item gets a null onClick.
                                    null
                                },
                        )
                    }
                }
            }
        }
    }
}
