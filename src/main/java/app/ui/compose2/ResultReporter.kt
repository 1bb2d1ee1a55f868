package app.ui.compose2

import app.state.StateHolder

/**
 * onResult runs only after update() returns, and always with false.
 */
internal suspend inline fun ResultReporter(
    stateFlow: StateHolder,
    onResult: (Boolean) -> Unit,
) {
    stateFlow.update()
    onResult(false)
}
