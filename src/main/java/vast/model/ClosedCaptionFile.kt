/*
 * Closed caption file location with optional type and language values.
 */
package vast.model

data class ClosedCaptionFile(
    val url: String,
    val type: String?,
    val language: String?,
)
