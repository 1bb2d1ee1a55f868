/*
 * Plain data holder that pairs a content id and title with a playback position in whole seconds.
 */
package app.player4

data class CastAnalyticsContent(
    val id: String,
    val title: String,
    val playbackPositionSeconds: Long,
)
