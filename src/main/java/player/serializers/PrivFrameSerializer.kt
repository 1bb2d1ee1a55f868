/*
 * Writes an ID3 private frame by copying its owner, private data and frame id into a
 * PrivFrameSurrogate and delegating to that surrogate's serializer, whose descriptor it also
 * reuses. Decoding is not supported and always throws.
 */
package player.serializers

import id3.frame.PrivFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PrivFrameSerializer : KSerializer<PrivFrame> {
    override val descriptor: SerialDescriptor = PrivFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): PrivFrame {
        throw NotImplementedError("Deserializing PrivFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: PrivFrame) {
        val surrogate = PrivFrameSurrogate(value.owner, value.privateData, value.frameId)
        encoder.encodeSerializableValue(PrivFrameSurrogate.serializer(), surrogate)
    }
}
