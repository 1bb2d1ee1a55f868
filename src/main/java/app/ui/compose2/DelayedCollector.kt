/*
 * Hides the given bottom sheet, suspending in the caller's coroutine until hiding completes.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend inline fun DelayedCollector(stateFlow: SheetState) {
    stateFlow.hide()
}
