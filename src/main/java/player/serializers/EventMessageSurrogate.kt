/*
 * Serializable data holder for an event message's scheme, value, duration, id and payload bytes,
 * with a constant type tag added to every encoded form. messageData is a ByteArray, so equals,
 * hashCode and toString are overridden to use the array's contents rather than its reference.
 */
package player.serializers

@kotlinx.serialization.Serializable
internal data class EventMessageSurrogate(
    val schemeIdUri: String,
    val value: String?,
    val durationMs: Long?,
    val id: Long,
    val messageData: ByteArray,
) {
    // Fixed type tag; must be present when decoding
    @kotlinx.serialization.Required
    val type: String = "EMSG"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventMessageSurrogate) return false
        if (schemeIdUri != other.schemeIdUri) return false
        if (value != other.value) return false
        if (durationMs != other.durationMs) return false
        if (id != other.id) return false
        // contentEquals keeps two messages equal when they hold identical payload bytes in
        // separate arrays.
        if (!messageData.contentEquals(other.messageData)) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = schemeIdUri.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        // A null duration hashes as 0, in the same way as a null value on the line above.
        result = 31 * result + (durationMs?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + messageData.contentHashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventMessageSurrogate(schemeIdUri=$schemeIdUri, value=$value, durationMs=$durationMs, id=$id, messageData=${messageData.contentToString()}, type=$type)"
    }

    companion object
}
