/*
 * Timed metadata item of type "SCTE" that carries a key and an optional value, compared and hashed
 * on both, with a null value hashing as 0.
 */
package app.scte

import com.bitmovin.player.api.metadata.TimedMetadata

internal class ScteMessage(val key: String, val value: String?) : TimedMetadata {
    /**
     * Computed on each read, so every instance reports the same type.
     */
    override val type: String
        get() = "SCTE"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScteMessage) return false
        if (key != other.key) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ScteMessage(key=$key, value=$value)"
    }
}
