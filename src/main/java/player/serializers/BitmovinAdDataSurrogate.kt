/*
 * Serializable holder for ad media details; any of its four fields may be null when that data is
 * absent.
 */
package player.serializers

import app.advertising.AdMediaDetails
import kotlinx.serialization.Serializable

@Serializable
data class BitmovinAdDataSurrogate(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?
) : AdMediaDetails
