package app.ui.compose2

import app.state.StateHolder

/**
 * Only calls update(); any delay would have to come from update() itself.
 */
internal suspend inline fun DelayedStarter(stateFlow: StateHolder) {
    stateFlow.update()
}
