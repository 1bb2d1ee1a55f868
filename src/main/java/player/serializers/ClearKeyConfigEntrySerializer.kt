/*
 * Converts a ClearKeyConfigEntry to and from a two-element structure with a required key and an
 * optional, nullable kid. The decode loop collects whichever elements arrive, in any order, then
 * builds the entry. The decode loop fails if key never appeared. On encode, key is always written
 * and kid only when it is non-null or the format encodes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object ClearKeyConfigEntrySerializer : KSerializer<ClearKeyConfigEntry> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.drm.ClearKeyConfigEntry",
        null,
        2,
    ).apply {
        // Index 0 is key and index 1 is kid. deserialize and serialize rely on this order.
        addElement("key", false)
        addElement("kid", true)
    }

    override fun deserialize(decoder: Decoder): ClearKeyConfigEntry {
        return decoder.decodeStructure(descriptor) {
            var key: String? = null
            var kid: String? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> key = decodeStringElement(descriptor, 0)
                    // The current kid is passed as the previous value. An explicit null in the
                    // input leaves kid null, the same as an absent element.
                    1 -> kid = decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer(),
                        kid
                    )
                    else -> throw UnknownFieldException(index)
                }
            }

            // A missing key raises MissingFieldException naming key and this descriptor's serial
            // name. A missing kid simply stays null.
            ClearKeyConfigEntry(
                key = key ?: throw MissingFieldException("key", descriptor.serialName),
                kid = kid
            )
        }
    }

    override fun serialize(encoder: Encoder, value: ClearKeyConfigEntry) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.key)
            // With defaults off, a null kid is left out entirely. Deserialize reads that back as
            // null, so the value survives.
            if (shouldEncodeElementDefault(descriptor, 1) || value.kid != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.kid)
            }
        }
    }
}
