package app.ui.compose2

import app.ui.state.StateHolder

/** Suspend action that refreshes the state holder. */
internal class SuspendRefreshAction(
    private val viewModel: StateHolder,
) {
    /**
     * Suspends until refresh returns, so callers resume only after the holder has refreshed.
     */
    suspend operator fun invoke() {
        viewModel.refresh()
    }
}
