/*
 * Records a move from one source to another as a player event. Both sources must match, each in
 * its own role, for two events to be equal.
 */
package player.events

import com.bitmovin.player.api.source.Source as MediaSource
import com.bitmovin.player.api.event.PlayerEvent

class PlaylistTransitionData(
    from: MediaSource,
    to: MediaSource
) : PlayerEvent() {
    val from: MediaSource = from
    val to: MediaSource = to

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaylistTransitionData) return false
        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }

    override fun hashCode(): Int {
        // Multiplying the from hash by 31 before adding the to hash keeps direction: hashes 1 and
        // 2 give 33, and swapped they give 63.
        var result = from.hashCode()
        result = 31 * result + to.hashCode()
        return result
    }

    override fun toString(): String = "PlaylistTransition(from=$from, to=$to)"
}
