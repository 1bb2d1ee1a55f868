/*
 * Suspends the calling coroutine while the given bottom sheet state runs its hide.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend inline fun DelayedStarter(stateFlow: SheetState) {
    stateFlow.hide()
}
