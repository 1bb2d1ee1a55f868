package app.ui.compose2

import app.state.StateHolder

/**
 * Same body as DelayedStarter: a single update() call.
 */
internal suspend inline fun DelayedCollector(stateFlow: StateHolder) {
    stateFlow.update()
}
