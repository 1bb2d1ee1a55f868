package app.util2

import action.Action

/**
 * Action that does nothing.
 */
object NoOpAction : Action {
    /**
     * The body is empty, so calling it has no effect and never throws.
     */
    override operator fun invoke() {
    }
}
