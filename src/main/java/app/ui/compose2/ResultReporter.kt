/*
 * Hides the bottom sheet, then reports false to onResult, which is called only if hide returns
 * normally.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend inline fun ResultReporter(
    stateFlow: SheetState,
    onResult: (Boolean) -> Unit,
) {
    stateFlow.hide()
    onResult(false)
}
