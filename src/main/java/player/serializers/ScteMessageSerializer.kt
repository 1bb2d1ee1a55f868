/*
 * Encodes a ScteMessage as a ScteMessageSurrogate built from its key and value. It delegates to
 * the surrogate's generated serializer and reuses that serializer's descriptor, so the encoded
 * shape is exactly the surrogate's.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.scte.ScteMessage

internal object ScteMessageSerializer : KSerializer<ScteMessage> {
    override val descriptor: SerialDescriptor =
        ScteMessageSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ScteMessage) {
        val surrogate = ScteMessageSurrogate(value.key, value.value)

        encoder.encodeSerializableValue(ScteMessageSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): ScteMessage {
        throw NotImplementedError("Deserializing ScteMessageSurrogate not implemented")
    }
}
