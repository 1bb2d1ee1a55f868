/*
 * Serializable ID3 PRIV frame data; @Required makes type a mandatory input element even though
 * Kotlin callers get the default "ID3".
 */
package player.serializers

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal data class PrivFrameSurrogate(
    val owner: String,
    val privateData: ByteArray,
    val id: String,
    @Required
    val type: String = "ID3",
) {
    companion object
}
