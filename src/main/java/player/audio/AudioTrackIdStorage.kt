/*
 * Maps track groups to string ids in insertion order. findTrackById scans the pairs in that order
 * and returns the earliest group with a matching id, or null.
 */
package player.audio

import app.util3.TrackGroup2

class AudioTrackIdStorage {
    var counter = 0
    /**
     * The lambda only reads tracksById when it is called, by which point the later-declared map
     * exists.
     */
    val removalHandler: (TrackGroup2) -> Unit = { tracksById.remove(it) }
    val tracksById = LinkedHashMap<TrackGroup2, String>()

    fun findTrackById(trackId: String): TrackGroup2? {
        return tracksById.toList().find { it.second == trackId }?.first
    }
}
