package app.errors

/**
 * Illegal argument exception that carries only a message and never a cause.
 */
class MessageArgumentException(override val message: String) : IllegalArgumentException(message, null) {
    /**
     * Getter always returns null, so cause stays null even after initCause.
     */
    override val cause: Throwable?
        get() = null
}
