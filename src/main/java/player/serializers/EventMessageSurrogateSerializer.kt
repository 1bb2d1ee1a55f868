/*
 * Holds event message data in a serializable data class. equals and hashCode are overridden so the
 * messageData byte array is compared by its contents.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable
data class EventMessageSurrogate(
    val schemeIdUri: String,
    val value: String,
    val durationMs: Long?,
    val id: Long,
    val messageData: ByteArray,
    val type: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventMessageSurrogate) return false

        // contentEquals compares the bytes. Two surrogates holding separate arrays with the same
        // bytes are therefore equal, which the default array equality would not give.
        return schemeIdUri == other.schemeIdUri &&
                value == other.value &&
                durationMs == other.durationMs &&
                id == other.id &&
                messageData.contentEquals(other.messageData) &&
                type == other.type
    }

    override fun hashCode(): Int {
        var result = schemeIdUri.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (durationMs?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        // contentHashCode keeps the hash consistent with equals for arrays that are equal in
        // content. A null durationMs contributes 0.
        result = 31 * result + messageData.contentHashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
