/*
 * Serializes a scaling-mode change as a structure with two required ScalingMode elements, from and
 * to. Each element is written and read through the serializer returned by
 * serializer<ScalingMode>(). Decoding accepts the elements in whatever order the decoder reports
 * them and tracks which have arrived in a bit mask. It fails if either element is missing or an
 * unknown index appears.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.ui.ScalingMode
import player.events.ScalingModeChangedData as ScalingModeChangedEvent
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
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
internal object ScalingModeChangedEventSerializer : KSerializer<ScalingModeChangedEvent> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.ScalingModeChanged", null, 2).apply {
            addElement("from", false)
            addElement("to", false)
        }

    override fun serialize(encoder: Encoder, value: ScalingModeChangedEvent) = encoder.encodeStructure(descriptor = descriptor) {
        encodeSerializableElement(descriptor = descriptor, index = 0, serializer = serializer<ScalingMode>(), value = value.from)
        encodeSerializableElement(descriptor = descriptor, index = 1, serializer = serializer<ScalingMode>(), value = value.to)
    }

    override fun deserialize(decoder: Decoder): ScalingModeChangedEvent = decoder.decodeStructure(descriptor = descriptor) {
        var from: ScalingMode? = null
        var to: ScalingMode? = null
        // Bit 0 marks from and bit 1 marks to. OR-ing keeps bits set earlier, whatever order the
        // elements arrive in.
        var seen = 0

        while (true) {
            when (val index = decodeElementIndex(descriptor = descriptor)) {
                0 -> {
                    // previousValue passes the value already decoded for this index to the
                    // deserializer, which matters when the same index appears more than once.
                    from = decodeSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = serializer<ScalingMode>(),
                        previousValue = from
                    )
                    seen = seen or 1
                }
                1 -> {
                    to = decodeSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = serializer<ScalingMode>(),
                        previousValue = to
                    )
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }

        // Both elements are required
        if ((seen and 3) != 3) {
            // Example: if only from arrives, seen is 1 and 1 and 3 is 1, not 3, so a missing-field
            // exception is thrown for to. If both arrive, seen is 3 and the check passes.
            throwMissingFieldException(seen, 3, descriptor)
        }

        // Both requireNotNull calls pass, because both bits being set means both variables were
        // assigned.
        ScalingModeChangedEvent(from = requireNotNull(from), to = requireNotNull(to))
    }
}
