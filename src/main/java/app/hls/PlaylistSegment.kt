/*
 * One parsed segment: start time and duration in seconds, a gap flag, the raw URI and an optional
 * tile layout.
 */
package app.hls

data class PlaylistSegment(
    val startTime: Double,
    val duration: Double,
    val isGap: Boolean,
    val uri: String,
    val tile: ImageTile?,
) {
    override fun toString(): String =
        "Segment(startTime=$startTime, duration=$duration, isGap=$isGap, uri=$uri, tile=$tile)"
}
