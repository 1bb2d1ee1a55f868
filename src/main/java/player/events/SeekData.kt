/*
 * Records the seek positions before and after a seek as a player event, equal only when both
 * positions are equal.
 */
package player.events

import com.bitmovin.player.api.event.data.SeekPosition as SeekPositionEvent
import com.bitmovin.player.api.event.PlayerEvent

class SeekData(
    from: SeekPositionEvent,
    to: SeekPositionEvent
) : PlayerEvent() {
    val from: SeekPositionEvent = from
    val to: SeekPositionEvent = to

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeekData) return false
        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }

    override fun hashCode(): Int {
        // With a from hash of 10 and a to hash of 3 the result is 31*10+3 = 313. Int arithmetic
        // wraps silently on overflow.
        var result = from.hashCode()
        result = 31 * result + to.hashCode()
        return result
    }

    override fun toString(): String = "Seek(from=$from, to=$to)"
}
