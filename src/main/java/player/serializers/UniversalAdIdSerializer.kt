/*
 * Converts a UniversalAdId to and from a structure with idRegistry and value, both strings that
 * may be null. The String serializer is wrapped in nullable element calls in both directions.
 * Decoding accepts the two elements in any order and records each in a bit mask. The id is rebuilt
 * only when both keys were present, even if their values are null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.advertising.vast.UniversalAdId as UniversalAdId2
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object UniversalAdIdSerializer : KSerializer<UniversalAdId2> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.advertising.vast.UniversalAdId") {
            element("idRegistry", String.serializer().descriptor)
            element("value", String.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: UniversalAdId2) {
        encoder.encodeStructure(descriptor) {
            // Both fields are written as nullable elements, so a null is handed to the encoder as
            // a value rather than being skipped here.
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.idRegistry)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.value)
        }
    }

    override fun deserialize(decoder: Decoder): UniversalAdId2 {
        var idRegistry: String? = null
        var value: String? = null
        // Bit 1 marks idRegistry and bit 2 marks value; a key that appears with a null value still
        // counts as seen.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        idRegistry = decodeNullableSerializableElement(descriptor, 0, String.serializer(), idRegistry)
                        seen = seen or 1
                    }
                    1 -> {
                        // The current value is passed as the previous one, so a duplicate value
                        // key replaces the earlier decode.
                        value = decodeNullableSerializableElement(descriptor, 1, String.serializer(), value)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Both elements are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // For example, input with idRegistry alone gives seen 1, which fails the check above,
        // while input with both keys set to null passes and yields an id with two nulls.
        return UniversalAdId2(
            idRegistry = idRegistry,
            value = value
        )
    }
}
