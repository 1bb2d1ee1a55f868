/*
 * Wraps a bottom sheet's SheetState so that invoking it suspends in SheetState.hide until the call
 * returns.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/** Suspend load action. */
@OptIn(ExperimentalMaterial3Api::class)
internal class SuspendLoadAction(
    private val viewModel: SheetState,
) {
    suspend operator fun invoke() {
        viewModel.hide()
    }
}
