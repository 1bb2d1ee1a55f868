/*
 * Serializes the player's inactive event as an empty structure and reads it back by accepting only
 * an empty structure, since the event carries no data.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import com.bitmovin.player.api.event.PlayerEvent.Inactive as InactivePlayerEvent

object InactivePlayerEventSerializer : KSerializer<InactivePlayerEvent> {

    override fun serialize(encoder: Encoder, value: InactivePlayerEvent) {
        // An empty block still opens and closes a structure, so a format such as JSON writes an
        // empty object.
        encoder.encodeStructure(descriptor) {}
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Inactive") {}

    override fun deserialize(decoder: Decoder): InactivePlayerEvent {
        // Only one element index is read. That first call either reports DECODE_DONE or names a
        // field that the descriptor does not have.
        decoder.decodeStructure(descriptor) {
            // The event has no elements, so any index other than DECODE_DONE is unknown
            val index = decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw SerializationException("An unknown field for index $index")
            }
        }
        // Each call builds a new event instance.
        return InactivePlayerEvent()
    }

}
