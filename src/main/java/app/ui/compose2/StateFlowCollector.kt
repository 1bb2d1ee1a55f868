package app.ui.compose2

import app.state.StateHolder

/**
 * Suspends only as long as update() does; nothing is collected here beyond that call.
 */
internal suspend inline fun StateFlowCollector(stateFlow: StateHolder) {
    stateFlow.update()
}
