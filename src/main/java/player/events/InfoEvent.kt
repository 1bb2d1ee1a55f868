/*
 * Carries a message string as a general event. Two instances are equal, and hash alike, exactly
 * when their messages are equal.
 */
package player.events

import com.bitmovin.player.api.event.Event

class InfoEvent(
    message: String
) : Event() {
    val message: String = message

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoEvent) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String = "Info(message=$message)"
}
