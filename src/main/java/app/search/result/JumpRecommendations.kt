/*
 * Holds a list of recommended content results and a status code that defaults to 200.
 */
package app.search.result

import kotlinx.serialization.Serializable

@Serializable
data class JumpRecommendations(
    val result: List<ContentResult> = listOf(),
    val statusCode: Int = 200
)
