/*
 * A serializable surrogate for an SCTE message that carries a key, an optional value and a
 * constant type tag of "SCTE". Value equality and hashing cover all three properties.
 */
package player.serializers

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class ScteMessageSurrogate(
    val key: String,
    val value: String?,
) {
    @Required
    val type: String = "SCTE"

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ScteMessageSurrogate) {
            return false
        }
        val surrogate = other
        if (this.key != surrogate.key) {
            return false
        }
        if (this.value != surrogate.value) {
            return false
        }
        if (this.type != surrogate.type) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // This uses the usual 31-multiplier combination over key, value and type, in that order,
        // with a null value contributing 0.
        return ((this.key.hashCode() * 31 + (this.value?.hashCode() ?: 0)) * 31) + this.type.hashCode()
    }

    override fun toString(): String {
        return "ScteMessageSurrogate(key=${this.key}, value=${this.value}, type=${this.type})"
    }

    companion object Companion
}
