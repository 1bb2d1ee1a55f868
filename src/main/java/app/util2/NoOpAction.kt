package app.util2

/**
 * Action that does nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * The body is empty, so calling it has no effect and never throws.
     */
    override operator fun invoke() {
    }
}
