package app.ui.compose2

import app.ui.state.StateHolder

/** Suspend load action that calls a completion callback. */
internal class SuspendLoadThenInvokeAction(
    private val viewModel: StateHolder,
    private val onComplete: () -> Unit,
) {
    /**
     * onComplete runs only after load returns normally; if load throws or the coroutine is
     * cancelled, it is skipped.
     */
    suspend operator fun invoke() {
        viewModel.load()
        onComplete()
    }
}
