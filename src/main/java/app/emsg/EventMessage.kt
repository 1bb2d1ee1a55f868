/*
 * Holds one event message as TimedMetadata whose type is always "EMSG". Two instances are equal
 * when every constructor field matches, with the payload bytes compared by content rather than by
 * array identity, and hashCode mixes the same fields.
 */
package app.emsg

import com.bitmovin.player.api.metadata.TimedMetadata

class EventMessage(
    val schemeIdUri: String,
    val value: String?,
    val durationMs: Long?,
    val id: Long,
    val messageData: ByteArray
) : TimedMetadata {
    override val type: String
        get() = "EMSG"

    /**
     * An exact class match is required, so a subclass instance never equals an EventMessage.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as EventMessage

        if (schemeIdUri != other.schemeIdUri) return false
        if (value != other.value) return false
        if (durationMs != other.durationMs) return false
        if (id != other.id) return false
        if (!messageData.contentEquals(other.messageData)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = schemeIdUri.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (durationMs?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + messageData.contentHashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventMessage(schemeIdUri=$schemeIdUri, value=$value, durationMs=$durationMs, id=$id, messageData=${messageData.contentToString()})"
    }
}
