/*
 * Encodes and decodes InterstitialAsset as a structure with two elements: URI as a string at index
 * 0 and DURATION as a double at index 1. Serialization writes them in that order. Decoding accepts
 * them in whatever order the decoder reports and sets one bit per element in a mask. It throws a
 * missing-field error unless both bits are set, so neither field has a default. Any index other
 * than 0 or 1 raises UnknownFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.interstitials.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object InterstitialAssetSerializer : GeneratedSerializer<InterstitialAsset> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.advertising.interstitials.model.InterstitialAsset") {
            element<String>("URI")
            element<Double>("DURATION")
        }

    /**
     * The order follows the descriptor indexes: String for 0 and Double for 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), Double.serializer())

    override fun deserialize(decoder: Decoder): InterstitialAsset {
        val input = decoder.beginStructure(descriptor)
        var uri: String? = null
        var duration = 0.0
        // Bit 1 marks URI and bit 2 marks DURATION. For example, input with only URI leaves seen =
        // 1, and 1 and 3 = 1, which is not 3, so the check below throws.
        var seen = 0
        var shouldContinue = true

        while (shouldContinue) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0                            -> {
                    uri = input.decodeStringElement(descriptor, 0)
                    // Using or keeps bits already set, so a repeated URI leaves the mask as it was
                    // and the last value read is kept.
                    seen = seen or 1
                }
                1                            -> {
                    duration = input.decodeDoubleElement(descriptor, 1)
                    seen = seen or 2
                }
                else                         -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // Both URI and DURATION are required
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // uri is non-null here because bit 1 being set means index 0 was decoded.
        return InterstitialAsset(
            uri = uri!!,
            duration = duration,
        )
    }

    override fun serialize(encoder: Encoder, value: InterstitialAsset) {
        // The structure is opened and closed around the writes, the same way deserialize brackets
        // its reads.
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.uri)
        output.encodeDoubleElement(descriptor, 1, value.duration)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
