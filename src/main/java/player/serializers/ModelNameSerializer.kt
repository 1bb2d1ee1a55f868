/*
 * Serializes a device ModelName as a structure with one required string element, name, and
 * rebuilds it on decode. The hand-built descriptor fixes the element order that the index-based
 * encode and decode calls rely on. Decoding reads indexes until DECODE_DONE, rejects any other
 * index and fails if name never arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.DeviceDescription.ModelName
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ModelNameSerializer : KSerializer<ModelName> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.DeviceDescription.ModelName", null, 1).apply {
            // Index 0 has isOptional set to false, so its absence is reported as a missing field.
            addElement("name", false)
        }

    override fun serialize(encoder: Encoder, value: ModelName) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.name)
        }
    }

    override fun deserialize(decoder: Decoder): ModelName = decoder.decodeStructure(descriptor) {
        var name: String? = null
        // Set to 1 once name is read. It serves as the presence mask for the check below, where 1
        // is also the required mask.
        var seen = 0

        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    name = decodeStringElement(descriptor, index)
                    seen = 1
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }

        // Every element is required
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // name is non-null here, because seen equals 1 only after name was assigned.
        ModelName(requireNotNull(name))
    }
}
