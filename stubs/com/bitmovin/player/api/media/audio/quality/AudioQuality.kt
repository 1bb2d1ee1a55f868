// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.media.audio.quality

/** One audio rendition. */
data class AudioQuality(
    val id: String,
    val label: String? = null,
    val bitrate: Int = -1,
    val averageBitrate: Int = -1,
    val peakBitrate: Int = -1,
    val codec: String? = null,
)
