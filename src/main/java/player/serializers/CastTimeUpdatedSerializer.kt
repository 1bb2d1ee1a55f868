/*
 * Handles the cast time-updated event as a structure with no elements. serialize opens the
 * structure and closes it at once; deserialize checks that nothing is inside before returning a
 * newly constructed event. Because the value is never read, every instance encodes to the same
 * empty output, such as {} in JSON.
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
import com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated as CastTimeUpdated

@OptIn(InternalSerializationApi::class)
object CastTimeUpdatedSerializer : KSerializer<CastTimeUpdated> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated",
        null,
        0
    )

    override fun deserialize(decoder: Decoder): CastTimeUpdated {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val index = input.decodeElementIndex(desc)
        // An input holding any element cannot be named by this zero-element descriptor, so it
        // fails here with UnknownFieldException.
        if (index != CompositeDecoder.DECODE_DONE) {
            throw UnknownFieldException(index)
        }
        input.endStructure(desc)
        return CastTimeUpdated()
    }

    override fun serialize(encoder: Encoder, value: CastTimeUpdated) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
