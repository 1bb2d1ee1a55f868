/*
 * Writes a BinaryFrame by copying its data and frameId into a BinaryFrameSurrogate and handing
 * that to the surrogate's serializer. The descriptor is borrowed from the same surrogate, so the
 * declared schema matches what is written.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import id3.frame.BinaryFrame

object BinaryFrameSerializer : KSerializer<BinaryFrame> {

    override val descriptor: SerialDescriptor = BinaryFrameSurrogate
        .serializer()
        .descriptor

    override fun deserialize(decoder: Decoder): BinaryFrame {
        throw NotImplementedError("Deserializing of BinaryFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: BinaryFrame) {
        // The output layout is whatever BinaryFrameSurrogate declares, and the positional
        // arguments below must follow its constructor order.
        encoder.encodeSerializableValue(
            BinaryFrameSurrogate.serializer(),
            BinaryFrameSurrogate(
                value.data,
                value.frameId
            )
        )
    }
}
