/*
 * Carries a message string as a player event. Equality and hash follow the message alone, so two
 * instances with identical text are equal.
 */
package player.events

import com.bitmovin.player.api.event.PlayerEvent

class InfoData(
    message: String
) : PlayerEvent() {
    val message: String = message

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoData) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String = "Info(message=$message)"
}
