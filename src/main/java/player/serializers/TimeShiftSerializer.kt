/*
 * Encodes PlayerEvent.TimeShift, imported here as SeekEvent, as a structure of two required Double
 * elements, position and target. Serialization writes both unconditionally in index order.
 * Deserialization reads them in whatever order the decoder yields them, records each in a bit
 * mask, and builds the event only when both were present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.PlayerEvent.TimeShift as SeekEvent

@OptIn(InternalSerializationApi::class)
internal object TimeShiftSerializer : KSerializer<SeekEvent> {

    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeShift", null, 2).apply {
        addElement("position", false)
        addElement("target", false)
    }

    override fun serialize(encoder: Encoder, value: SeekEvent) = encoder.beginStructure(descriptor).run {
        encodeDoubleElement(descriptor, 0, value.position)
        encodeDoubleElement(descriptor, 1, value.target)
        endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder) = decoder.beginStructure(descriptor).run {
        var position: Double? = null
        var target: Double? = null
        // Bit 1 marks position and bit 2 marks target, so the full mask is 3.
        var seen = 0
        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                0 -> {
                    position = decodeDoubleElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    target = decodeDoubleElement(descriptor, 1)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(i)
            }
        }
        endStructure(descriptor)
        // Example: {"position":10.0} ends with seen = 1, so a MissingFieldException names target.
        // Past this check, both values are non-null.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        SeekEvent(
            position!!,
            target!!
        )
    }
}
