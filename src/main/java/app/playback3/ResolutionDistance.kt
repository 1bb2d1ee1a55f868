package app.playback3

import kotlin.math.abs

// Moved out, unchanged, of the R8-merged app/playback3/PlaybackUtils.kt (which stays out).

/**
 * Computes manhattan distance between two values, which is the sum
 * of the absolute differences of their components.
 *
 * @param other Value to get the distance to.
 * @return Manhattan distance.
 */
internal fun Resolution.manhattanDistance(other: Resolution): Int {
    val widthDistance = abs(width - other.width)
    val heightDistance = abs(height - other.height)
    return widthDistance + heightDistance
}
