/*
 * Holds one image stream's URI, bandwidth, codecs, resolution, name and language.
 */
package app.hls

import app.playback3.Resolution

data class ImageStreamInfo(
    val uri: String,
    val bandwidth: Int,
    val codecs: List<String>,
    val resolution: Resolution,
    val name: String?,
    val language: String?
)
