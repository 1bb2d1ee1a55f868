/*
 * Carries a warning code and a message as an event, equal only when both the code and the message
 * are equal.
 */
package player.events

import com.bitmovin.player.api.deficiency.ErrorCode as SourceErrorCode
import com.bitmovin.player.api.event.Event

class WarningEvent(
    code: SourceErrorCode,
    message: String
) : Event() {
    val code: SourceErrorCode = code
    val message: String = message

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WarningEvent) return false
        if (code != other.code) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // A code hash of 2 and a message hash of 10 give 31*2+10 = 72. Weighting the code means
        // equal messages under different codes usually hash apart.
        var result = code.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String = "Warning(code=$code, message=$message)"
}
