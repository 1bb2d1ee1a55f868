/*
 * Records a move between two period positions as an event. The starting position may be null, but
 * the target position may not.
 */
package player.events

import com.bitmovin.player.api.event.data.PeriodPosition
import com.bitmovin.player.api.event.Event

class PeriodChangedEvent(
    from: PeriodPosition?,
    to: PeriodPosition
) : Event() {
    val from: PeriodPosition? = from
    val to: PeriodPosition = to

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PeriodChangedEvent) return false
        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }

    override fun hashCode(): Int {
        // A null from contributes 0, so with a to hash of 4 the result is 31*0+4 = 4.
        var result = from?.hashCode() ?: 0
        result = 31 * result + to.hashCode()
        return result
    }

    override fun toString(): String = "PeriodChanged(from=$from, to=$to)"
}
