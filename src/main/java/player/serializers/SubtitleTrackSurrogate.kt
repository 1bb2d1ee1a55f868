/*
 * Serializable subtitle track shape. The id, forced flag, default flag and roles are required, and
 * the rest are nullable.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable
data class SubtitleTrackSurrogate(
    val lang: String?,
    val mimeType: String?,
    val isForced: Boolean,
    val url: String?,
    val label: String?,
    val id: String,
    val default: Boolean,
    val roles: List<String>
)
