/*
 * Writes DefaultAdData by copying four of its values into a BitmovinAdDataSurrogate and passing
 * that to the surrogate's generated serializer. Reading data back throws NotImplementedError, so
 * the mapping works in the writing direction only.
 */
package player.serializers

import ad.model.DefaultAdData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom serializer to define mapping between [DefaultAdData] and its JSON representation.
 */
internal object DefaultBitmovinAdDataSerializer : KSerializer<DefaultAdData> {

    /**
     * Reusing the surrogate's descriptor keeps the declared shape identical to the structure that
     * serialize writes.
     */
    override val descriptor: SerialDescriptor = BitmovinAdDataSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): DefaultAdData {
        throw NotImplementedError("Deserializing DefaultBitmovinAdData not implemented")
    }

    override fun serialize(encoder: Encoder, value: DefaultAdData) {
        val surrogate = with(value) {
            BitmovinAdDataSurrogate(
                mimeType = getCodec(),
                bitrate = bitrate,
                minBitrate = getHeight(),
                maxBitrate = getWidth()
            )
        }
        encoder.encodeSerializableValue(serializer = BitmovinAdDataSurrogate.serializer(), value = surrogate)
    }
}
