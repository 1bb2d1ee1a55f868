/*
 * Encodes the player Ready event, which carries no data, as an empty structure and decodes only an
 * empty structure back into a new event. The descriptor declares zero elements, so any element the
 * decoder reports is rejected with UnknownFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.Ready as EventPayload
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PlayerReadyEventSerializer : KSerializer<EventPayload> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Ready", null, 0)

    override fun deserialize(decoder: Decoder): EventPayload {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        // Only one index is read. DECODE_DONE produces a fresh event, and any other index,
        // including a key that this descriptor does not know, throws.
        val index = c.decodeElementIndex(desc)
        if (index == CompositeDecoder.DECODE_DONE) {
            c.endStructure(desc)
            return EventPayload()
        }
        throw UnknownFieldException(index)
    }

    override fun serialize(encoder: Encoder, value: EventPayload) {
        val desc = this.descriptor
        // An empty structure is opened and closed immediately, which in JSON produces {}.
        encoder.beginStructure(desc).endStructure(desc)
    }
}
