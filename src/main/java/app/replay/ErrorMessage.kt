/*
 * Builds a log message only when invoked, choosing a prefix by kind; any kind outside 0 to 6 gets
 * the block-clearing text.
 */
package app.replay

class ErrorMessage(
    val cause: Throwable,
    val kind: Int,
) : () -> String {
    override fun invoke(): String {
        return when (kind) {
            0 -> "Error processing snapshot: $cause"
            1 -> "Error serializing diagnostics: $cause"
            2 -> "Error uploading events to server: $cause"
            3 -> "Connection Error: $cause"
            4 -> "Error registering activity lifecycle callbacks: $cause"
            // Kinds 5 and 6 show only the message, printed as null when absent.
            5 -> "Error writing to file: ${cause.message}"
            6 -> "Error writing data to file: ${cause.message}"
            else -> "Error clearing block: $cause"
        }
    }
}
