package app.search.result

import kotlinx.serialization.Serializable

/**
 * Model that represents a collection of content results from a JUMP search.
 */
@Serializable
data class JumpSearchResults (
    val result: List<ContentResult> = listOf(),
    val statusCode: Int = 200
)
