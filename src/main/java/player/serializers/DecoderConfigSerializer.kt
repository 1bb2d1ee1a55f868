/*
 * Treats DecoderConfig as a structure with no fields. serialize writes an empty structure, and
 * deserialize accepts only an empty one before returning a new DecoderConfig() built with its
 * defaults, so nothing from the encoded value survives a round trip.
 */
package player.serializers

import com.bitmovin.player.api.decoder.DecoderConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object DecoderConfigSerializer : KSerializer<DecoderConfig> {
    override fun deserialize(decoder: Decoder): DecoderConfig {
        decoder.decodeStructure(descriptor) {
            val index = decodeElementIndex(descriptor)
            // The descriptor declares no elements, so any index other than DECODE_DONE means the
            // input carried a field, and decoding fails.
            if (index != CompositeDecoder.DECODE_DONE) {
                throw SerializationException("An unknown field for index $index")
            }
        }

        return DecoderConfig()
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.decoder.DecoderConfig")

    override fun serialize(encoder: Encoder, value: DecoderConfig) {
        encoder.encodeStructure(descriptor) {}
    }
}
