/*
 * Serializable pair of a base URL and an integer progress percentage, defaulting to empty and zero
 * when absent.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class ContinueWatching(
    val baseUrl: String = "",
    val progressPercentage: Int = 0,
)
