/*
 * Mutable accumulator for the tags before a segment URI; the defaults mean untiled, not a gap, and
 * zero length.
 */
package app.hls

data class SegmentData(
    var duration: Double = 0.0,
    var isGap: Boolean = false,
    var tile: ImageTile? = null
)
