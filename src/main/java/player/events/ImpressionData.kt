/*
 * Wraps an impression payload as a player event. Equality, hash and text form all come from that
 * one payload, so two instances holding equal payloads compare equal.
 */
package player.events

import com.bitmovin.player.api.event.data.ImpressionData as ImpressionPayload
import com.bitmovin.player.api.event.PlayerEvent

class ImpressionData(
    data: ImpressionPayload
) : PlayerEvent() {
    val data: ImpressionPayload = data

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImpressionData) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String = "Impression(data=$data)"
}
