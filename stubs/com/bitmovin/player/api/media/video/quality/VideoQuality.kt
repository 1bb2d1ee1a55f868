// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.media.video.quality

/** One video rendition. */
data class VideoQuality(
    val id: String,
    val label: String? = null,
    val bitrate: Int = -1,
    val averageBitrate: Int = -1,
    val peakBitrate: Int = -1,
    val codec: String? = null,
    val frameRate: Float = -1f,
    val width: Int = -1,
    val height: Int = -1,
)
