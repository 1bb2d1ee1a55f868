/*
 * One click tracking URL, optionally tagged with an identifier.
 */
package vast.model

data class ClickTracking(
    val id: String?,
    val url: String,
)
