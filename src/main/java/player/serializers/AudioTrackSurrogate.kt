/*
 * Serializable audio track shape. The id, default flag and roles are required, and the other
 * fields are nullable.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable
data class AudioTrackSurrogate(
    val url: String?,
    val label: String?,
    val id: String,
    val default: Boolean,
    val lang: String?,
    val roles: List<String>
)
