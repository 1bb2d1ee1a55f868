/*
 * Serializes the player's TimeChanged event as a structure with one required double element, time,
 * and rebuilds the event from it. Encoding writes index 0 directly. Decoding loops over the
 * reported indexes and keeps the last time read. It breaks on DECODE_DONE, throws on any other
 * index and throws a missing-field exception if time never appeared.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.TimeChanged as TimeChangedEvent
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
internal object TimeChangedEventSerializer : KSerializer<TimeChangedEvent> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeChanged", null, 1).apply {
            addElement("time", false)
        }

    override fun serialize(encoder: Encoder, value: TimeChangedEvent) = encoder.encodeStructure(descriptor = descriptor) {
        encodeDoubleElement(descriptor = descriptor, index = 0, value = value.time)
    }

    override fun deserialize(decoder: Decoder): TimeChangedEvent = decoder.decodeStructure(descriptor = descriptor) {
        // 0.0 is only a placeholder. If time is absent, the check below throws, so this value
        // never reaches the event.
        var time = 0.0
        var seen = 0

        while (true) {
            when (val index = decodeElementIndex(descriptor = descriptor)) {
                0 -> {
                    time = decodeDoubleElement(descriptor = descriptor, index = index)
                    // Assigning 1 instead of OR-ing is enough with a single element. A repeated
                    // time overwrites the earlier value.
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

        TimeChangedEvent(time = time)
    }
}
