package app.main

/**
 * An action that does nothing.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Intentionally empty, for callers that need a () -> Unit.
     */
    override fun invoke() {
    }
}
