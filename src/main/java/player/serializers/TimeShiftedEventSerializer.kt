/*
 * Handles the time-shifted event, a type with no fields, by writing an empty structure and
 * returning a newly constructed event when reading one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.TimeShifted as TimeShiftedEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object TimeShiftedEventSerializer : KSerializer<TimeShiftedEvent> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeShifted", null, 0)

    override fun deserialize(decoder: Decoder): TimeShiftedEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Because the descriptor lists no elements, DECODE_DONE is the only legitimate result;
            // any other index raises UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }

        // endStructure must follow the loop so the decoder consumes the closing delimiter before
        // returning.
        compositeDecoder.endStructure(descriptor)

        return TimeShiftedEvent()
    }

    override fun serialize(encoder: Encoder, value: TimeShiftedEvent) {
        // Produces an empty object, which deserialize accepts and turns back into a new event.
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
