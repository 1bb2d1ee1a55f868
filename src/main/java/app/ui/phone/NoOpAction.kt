/*
 * Callable that does nothing whatever its variant; the companion holds two shared instances.
 */
package app.ui.phone

/**
 * An action that does nothing.
 */
class NoOpAction(private val variant: Int) : () -> Unit {
    override fun invoke() {}

    companion object {
        @JvmField val nullInstance = NoOpAction(0)
        @JvmField val unitInstance = NoOpAction(1)
    }
}
