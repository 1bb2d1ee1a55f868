/*
 * Writes the cast-start event as an empty structure and, when reading, returns a new event with
 * nothing taken from the input. Reading accepts only an empty structure and rejects any element
 * inside it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.event.PlayerEvent.CastStart as CastStartEvent

internal object CastStartSerializer : KSerializer<CastStartEvent> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStart")

    override fun deserialize(decoder: Decoder): CastStartEvent {
        val composite = decoder.beginStructure(descriptor)
        // The event has no elements, so anything but the end of the structure is unknown
        val index = composite.decodeElementIndex(descriptor)
        if (index != CompositeDecoder.DECODE_DONE) {
            throw UnknownFieldException(index)
        }
        // Closing the structure after the DECODE_DONE check lets the decoder consume the end of
        // the object before the event is built.
        composite.endStructure(descriptor)
        return CastStartEvent()
    }

    override fun serialize(encoder: Encoder, value: CastStartEvent) {
        // No property of the value is read, so every event produces the same empty object.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
