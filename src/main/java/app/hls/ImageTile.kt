/*
 * Describes a tiled image sheet: the resolution of each tile, a column-by-row layout, and the
 * duration each tile covers.
 */
package app.hls

import app.playback3.Resolution

data class ImageTile(
    val resolution: Resolution,
    val layout: Pair<Int, Int>,
    val duration: Double
)
