package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/** Suspend action that refreshes the state holder. */
@OptIn(ExperimentalMaterial3Api::class)
internal class SuspendReloadAction(
    private val viewModel: SheetState,
) {
    /**
     * Suspends until refresh returns; same behaviour as SuspendRefreshAction.
     */
    suspend operator fun invoke() {
        viewModel.expand()
    }
}
