/*
 * Suspends until the given bottom sheet state has finished hiding.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend inline fun StateFlowCollector(stateFlow: SheetState) {
    stateFlow.hide()
}
