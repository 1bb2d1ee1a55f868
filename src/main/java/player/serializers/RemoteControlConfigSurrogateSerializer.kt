/*
 * Reads and writes RemoteControlConfigSurrogate as a structure with one optional nullable string,
 * receiverStylesheetUrl. It implements GeneratedSerializer, so childSerializers lists the
 * serializer of each element in descriptor order. serialize leaves the key out when the value is
 * null. deserialize records in a bitmask whether the key was present and hands that mask, with the
 * decoded value, to the surrogate's constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for [RemoteControlConfigSurrogate].
 */
@OptIn(InternalSerializationApi::class)
internal object RemoteControlConfigSurrogateSerializer : GeneratedSerializer<RemoteControlConfigSurrogate> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.json.serializers.RemoteControlConfigSurrogate") {
        // isOptional = true lets input omit the key, and that is exactly what serialize produces
        // for a null URL.
        element<String?>("receiverStylesheetUrl", isOptional = true)
    }

    /**
     * There is one entry for each descriptor element, in the same order; the nullable wrapper
     * matches the String? element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
    )

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): RemoteControlConfigSurrogate {
        return decoder.decodeStructure(descriptor) {
            var receiverStylesheetUrl: String? = null
            // Bit 0 is set only when receiverStylesheetUrl appears in the input, even as an
            // explicit null. A missing key raises no error here, because the field is optional.
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        receiverStylesheetUrl = decodeNullableSerializableElement(descriptor, 0, String.serializer(), receiverStylesheetUrl)
                        seenMask = seenMask or 0b1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // seen1 receives the mask: 0b1 when the key was read and 0 when it was absent.
            RemoteControlConfigSurrogate(seen1 = seenMask, receiverStylesheetUrl = receiverStylesheetUrl)
        }
    }

    override fun serialize(encoder: Encoder, value: RemoteControlConfigSurrogate) {
        encoder.encodeStructure(descriptor) {
            // A null URL writes no element at all, so the output is an empty structure; a non-null
            // URL writes the string at index 0.
            if (value.receiverStylesheetUrl != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.receiverStylesheetUrl)
            }
        }
    }
}
