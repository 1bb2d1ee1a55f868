/*
 * Writes the cast-available event as an empty structure and reads it back as a new instance from
 * the no-argument constructor, so no event state is carried. The hand-built descriptor declares
 * zero elements and no generated serializer. The file-level suppression and opt-in allow use of
 * the internal PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import com.bitmovin.player.api.event.PlayerEvent.CastAvailable as CastAvailable

@OptIn(InternalSerializationApi::class)
object CastAvailableSerializer : KSerializer<CastAvailable> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.CastAvailable",
        null,
        0
    )

    override fun deserialize(decoder: Decoder): CastAvailable {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val index = input.decodeElementIndex(desc)
        // With zero declared elements, the only accepted index is DECODE_DONE; any other index
        // throws before endStructure is reached.
        if (index != CompositeDecoder.DECODE_DONE) {
            throw UnknownFieldException(index)
        }
        input.endStructure(desc)
        return CastAvailable()
    }

    override fun serialize(encoder: Encoder, value: CastAvailable) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
