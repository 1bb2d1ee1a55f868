/*
 * Converts AdSystem values to and from a two-element structure, a required string name and a
 * nullable string version, written by hand in the shape a plugin-generated serializer takes.
 * Encoding writes both elements in index order. Decoding reads elements in whatever order the
 * format delivers them, records each one in a bit mask, and builds the AdSystem only once both
 * bits are set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.advertising.vast.AdSystem

@OptIn(InternalSerializationApi::class)
object AdSystemSerializer : KSerializer<AdSystem> {
    /**
     * Both elements are marked non-optional, so the input must carry version even when its value
     * is null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.AdSystem", null, 2).apply {
            addElement("name", false)
            addElement("version", false)
        }

    override fun deserialize(decoder: Decoder): AdSystem {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Bit 0 marks name as read and bit 1 marks version; a repeated key overwrites the earlier
        // value and leaves its bit set.
        var flag = 0
        var name: String? = null
        var version: String? = null

        while (true) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    name = input.decodeStringElement(desc, 0)
                    flag = flag or 1
                }
                1 -> {
                    version = input.decodeNullableSerializableElement(desc, 1, String.serializer(), version)
                    flag = flag or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(desc)

        // Check if all elements have been read
        if (flag != 3) {
            // Example: input with only name leaves flag at 1, so the call reports version (bit 1)
            // as missing and no AdSystem is built.
            throwMissingFieldException(flag, 3, desc)
        }

        // name!! cannot throw here, because the flag check guarantees element 0 was read by a
        // non-null string decode.
        return AdSystem(name!!, version)
    }

    override fun serialize(encoder: Encoder, value: AdSystem) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.name)
        output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.version)
        output.endStructure(desc)
    }
}
