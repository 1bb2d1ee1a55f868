/*
 * A buffered range; either bound is null when it could not be resolved.
 */
package app.playback

data class BufferTimeRange(
    val start: Double?,
    val end: Double?
)
