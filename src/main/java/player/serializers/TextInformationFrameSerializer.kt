/*
 * Encodes an ID3 text frame by mapping it into a TextInformationFrameSurrogate and writing that
 * with the surrogate's serializer. The descriptor is taken from the same serializer.
 */
package player.serializers

import id3.frame.TextFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TextInformationFrameSerializer : KSerializer<TextFrame> {
    override val descriptor: SerialDescriptor =
        TextInformationFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): TextFrame {
        throw NotImplementedError("Deserializing of TextInformationFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: TextFrame) {
        // frameId is renamed to id. description and value are copied unchanged.
        val surrogate = TextInformationFrameSurrogate(
            id = value.frameId,
            description = value.description,
            value = value.value,
        )

        encoder.encodeSerializableValue(TextInformationFrameSurrogate.serializer(), surrogate)
    }
}
