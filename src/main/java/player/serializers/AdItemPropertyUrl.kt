/*
 * Serializable wrapper holding one url string, encoded as a single field named url.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable
data class AdItemPropertyUrl(
    val url: String
)
