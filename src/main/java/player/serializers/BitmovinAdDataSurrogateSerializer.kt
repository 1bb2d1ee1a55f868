/*
 * Serializable ad data shape with a nullable MIME type and three nullable integers.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable
internal data class BitmovinAdDataSurrogate(
    val mimeType: String?,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?
)
