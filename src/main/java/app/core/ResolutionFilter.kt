package app.core

import app.hls.ImageStreamInfo
import app.playback3.Resolution
import app.playback3.manhattanDistance

/**
 * Orders image streams by their resolution's Manhattan distance to [target], nearest first
 * (kind 1 of the R8-merged MultiKeyComparator, moved out).
 */
internal class ResolutionFilter(private val target: Resolution) : Comparator<ImageStreamInfo> {
    override fun compare(a: ImageStreamInfo, b: ImageStreamInfo): Int =
        compareValues(a.resolution.manhattanDistance(target), b.resolution.manhattanDistance(target))
}
