package app.ui.compose2

import app.ui.state.StateHolder

/** Suspend action that refreshes the state holder. */
internal class SuspendReloadAction(
    private val viewModel: StateHolder,
) {
    /**
     * Suspends until refresh returns; same behaviour as SuspendRefreshAction.
     */
    suspend operator fun invoke() {
        viewModel.refresh()
    }
}
