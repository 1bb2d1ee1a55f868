/*
 * Holds the video and audio buffered ranges that SourceBufferUpdater computes together.
 */
package app.playback

internal data class BufferRanges(
    val video: BufferTimeRange,
    val audio: BufferTimeRange
)
