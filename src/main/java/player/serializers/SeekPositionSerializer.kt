/*
 * Converts a SeekPosition event to and from a structure holding the target source and a time as a
 * double. The source goes through a contextual serializer whose fallback is a polymorphic
 * serializer for Source. A serializer registered in the module for Source is used first, and
 * otherwise the polymorphic one handles the concrete subtype. Decoding accepts the elements in any
 * order, tracks them in a bit mask and builds the event only when both are present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.data.SeekPosition as SeekPositionEvent
import com.bitmovin.player.api.source.Source as MediaSource

@OptIn(InternalSerializationApi::class)
object SeekPositionSerializer : KSerializer<SeekPositionEvent> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.data.SeekPosition") {
            // The contextual serializer is built again with the same arguments in serialize and
            // deserialize; all three must stay alike for the descriptor to match what is written
            // and read.
            element("source", ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), emptyArray()).descriptor)
            element("time", Double.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: SeekPositionEvent) {
        encoder.encodeStructure(descriptor) {
            // Unlike the track-change serializers, the source element is not nullable, so it is
            // written with encodeSerializableElement.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), emptyArray()), value.source)
            encodeDoubleElement(descriptor, 1, value.time)
        }
    }

    override fun deserialize(decoder: Decoder): SeekPositionEvent {
        var source: MediaSource? = null
        // 0.0 is only a placeholder: if time never arrives, bit 2 stays clear and the check below
        // throws before the event is built.
        var time: Double = 0.0
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        source = decodeSerializableElement(descriptor, 0, ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), emptyArray()), source)
                        // Bit 1 is set only after source has received a decoded value.
                        seen = seen or 1
                    }
                    1 -> {
                        time = decodeDoubleElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Both elements are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The !! cannot fail here, because passing the check means index 0 was decoded into
        // source.
        return SeekPositionEvent(
            source = source!!,
            time = time
        )
    }
}
