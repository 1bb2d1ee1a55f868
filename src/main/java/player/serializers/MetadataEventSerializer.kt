/*
 * Converts a MetadataData value to and from a two-element structure: the metadata, handled by the
 * contextual serializer registered for Metadata, and a type string. Decoding tracks both elements
 * in a two-bit mask and throws a missing-field error unless both were read. The descriptor carries
 * the player's Metadata event name, although the serialized class is MetadataData.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.metadata.Metadata
import player.events.MetadataData

@OptIn(InternalSerializationApi::class)
internal object MetadataEventSerializer : KSerializer<MetadataData> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Metadata"
    ) {
        // Resolved through the format's serializers module at runtime; without a registration for
        // Metadata, this element cannot be written or read.
        element("metadata", ContextualSerializer(Metadata::class).descriptor, isOptional = false)
        element<String>("type", isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: MetadataData) {
        encoder.encodeStructure(descriptor) {
            // Elements are written in descriptor order, index 0 then 1, and these indexes must
            // match those in the descriptor and in deserialize.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class), value.metadata)
            encodeStringElement(descriptor, 1, value.type)
        }
    }

    override fun deserialize(decoder: Decoder): MetadataData {
        var metadata: Metadata? = null
        var type: String? = null
        var seen = 0
        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        metadata = decodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class), metadata)
                        seen = seen or 1
                    }
                    1 -> {
                        type = decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> {
                        throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Both elements are required
        if ((seen and 3) != 3) {
            // For input holding only metadata, seen is 1, and 1 and 3 is 1, so the error names
            // type as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }
        return MetadataData(
            metadata = metadata!!,
            type = type!!,
        )
    }
}
