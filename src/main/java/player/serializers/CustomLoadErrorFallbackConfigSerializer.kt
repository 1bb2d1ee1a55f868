/*
 * Encodes LoadErrorFallbackConfig.Custom as an empty structure and accepts only an empty structure
 * when decoding, but every decode still ends in a NullPointerException. Only the outward direction
 * gives a usable result, so callers can write a Custom value but cannot read one back through this
 * serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.LoadErrorFallbackConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serializer for [LoadErrorFallbackConfig.Custom].
 */
internal object CustomLoadErrorFallbackConfigSerializer : KSerializer<LoadErrorFallbackConfig.Custom> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.LoadErrorFallbackConfig.Custom") {

    }

    override fun serialize(encoder: Encoder, value: LoadErrorFallbackConfig.Custom) {
        encoder.encodeStructure(descriptor) {
            // No value to save
        }
    }

    override fun deserialize(decoder: Decoder): LoadErrorFallbackConfig.Custom {
        decoder.decodeStructure(descriptor) {
            // The descriptor has no elements, so any index other than DECODE_DONE is unknown. One
            // read is enough, because the first element, if there is one, already fails.
            val index = decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }
        // Can never be deserialized: none of its values are serialized
        throw NullPointerException()
    }
}
