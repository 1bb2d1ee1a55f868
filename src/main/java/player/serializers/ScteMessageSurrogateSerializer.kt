/*
 * Converts ScteMessageSurrogate to and from a structure of key, value and type, in that index
 * order. Serialization writes all three, and value may be null. Deserialization requires all three
 * to be present and builds the surrogate from key and value.
 */
package player.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ScteMessageSurrogateSerializer : KSerializer<ScteMessageSurrogate> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.json.serializers.ScteMessageSurrogate") {
        element<String>("key")
        // Only value is declared nullable, so null can be written for it, while key and type must
        // be strings.
        element<String?>("value")
        element<String>("type")
    }

    override fun deserialize(decoder: Decoder): ScteMessageSurrogate {
        val composite = decoder.beginStructure(descriptor)
        var key: String? = null
        var value: String? = null
        // These nulls mark elements not yet read. The seen mask decides whether the input was
        // complete, because value may legitimately decode to null.
        var type: String? = null
        // Bit mask of the elements that were read
        var seen = 0
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    key = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The current value is passed as the previous value, which the decoder may
                    // merge with if the element appears again.
                    value = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), value)
                    seen = seen or 2
                }
                2 -> {
                    type = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // All three elements are required
        if ((seen and 7) != 7) {
            // For example, input with key and value but no type leaves seen at 3, and the
            // exception names type as missing.
            throwMissingFieldException(seen, 7, descriptor)
        }
        // The !! check cannot fail here. Reaching this line means bit 1 was set, so key
        // was assigned.
        return ScteMessageSurrogate(key!!, value)
    }

    override fun serialize(encoder: Encoder, value: ScteMessageSurrogate) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.key)
            // The value is written through the nullable serializer, so a null value is encoded
            // explicitly rather than dropped.
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.value)
            encodeStringElement(descriptor, 2, value.type)
        }
    }
}
