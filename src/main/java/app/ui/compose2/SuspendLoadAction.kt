package app.ui.compose2

import app.ui.state.StateHolder

/** Suspend load action. */
internal class SuspendLoadAction(
    private val viewModel: StateHolder,
) {
    /**
     * Suspends until load returns, with no completion callback.
     */
    suspend operator fun invoke() {
        viewModel.load()
    }
}
