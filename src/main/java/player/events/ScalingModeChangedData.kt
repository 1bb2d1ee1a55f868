/*
 * Records a change from one scaling mode to another as a player event. Equality and hash depend on
 * both modes, in order.
 */
package player.events

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.event.PlayerEvent

class ScalingModeChangedData(
    from: ScalingMode,
    to: ScalingMode
) : PlayerEvent() {
    val from: ScalingMode = from
    val to: ScalingMode = to

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScalingModeChangedData) return false
        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 times the from hash plus the to hash, following the same field order that
        // equals uses.
        var result = from.hashCode()
        result = 31 * result + to.hashCode()
        return result
    }

    override fun toString(): String = "ScalingModeChanged(from=$from, to=$to)"
}
