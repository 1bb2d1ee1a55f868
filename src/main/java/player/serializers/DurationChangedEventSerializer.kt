/*
 * Converts the duration-changed event to and from a structure with two required double elements,
 * from and to. Decoding tracks which elements appeared in a bit mask and throws unless both did.
 * Encoding always writes both in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.SourceEvent.DurationChanged as DurationChangedEvent

@OptIn(InternalSerializationApi::class)
internal object DurationChangedEventSerializer : KSerializer<DurationChangedEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.DurationChanged", null, 2
    ).apply {
        addElement("from", false)
        addElement("to", false)
    }

    override fun deserialize(decoder: Decoder): DurationChangedEvent {
        var bitMask = 0

        // These zeros are only placeholders; the mask check below stops them from reaching the
        // event when an element is missing.
        var from = 0.0
        var to = 0.0

        decoder.beginStructure(descriptor).run {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        from = decodeDoubleElement(descriptor, 0)
                        // Bit 1 marks from and bit 2 marks to. A repeated element overwrites the
                        // earlier value and leaves the mask unchanged.
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        to = decodeDoubleElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            // For example, input holding only to gives a mask of 2, not 3, so a
            // MissingFieldException for from is thrown.
            if (3 != bitMask) throwMissingFieldException(bitMask, 3, descriptor)
            return DurationChangedEvent(
                from = from,
                to = to
            )
        }
    }

    override fun serialize(encoder: Encoder, value: DurationChangedEvent) {
        encoder.beginStructure(descriptor).apply {
            encodeDoubleElement(descriptor, 0, value.from)
            encodeDoubleElement(descriptor, 1, value.to)
        }.endStructure(descriptor)
    }
}
