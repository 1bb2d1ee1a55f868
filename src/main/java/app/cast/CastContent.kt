/*
 * Immutable content id and title, compared by value as a data class.
 */
package app.cast

data class CastContent(
    val id: String,
    val title: String,
)
