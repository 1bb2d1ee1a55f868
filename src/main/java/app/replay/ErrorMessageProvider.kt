/*
 * Builds a log message for one of three error kinds, chosen by type: 0 means storage, 1 means
 * remote, and anything else means draw.
 */
package app.replay

internal class ErrorMessageProvider(
    private val exception: Exception,
    private val type: Int,
) : Action2 {
    override fun invoke(): String = when (type) {
        0 -> { "Error updating config from storage: $exception" }
        1 -> { "Error updating config from remote: $exception" }
        else -> { "Compose draw error: ${exception.message}" }
    }
}
