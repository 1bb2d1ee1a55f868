/*
 * Click-through target: a required URL and an optional identifier.
 */
package vast.model

data class ClickThrough(
    val id: String?,
    val url: String,
)
