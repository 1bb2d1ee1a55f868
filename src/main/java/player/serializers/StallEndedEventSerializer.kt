/*
 * Encodes and decodes StallEnded, imported as BufferingEvent, as an empty structure with no
 * elements. Decoding accepts only a structure that ends at once and builds a new event. Encoding
 * opens and closes the structure with nothing in between.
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
import com.bitmovin.player.api.event.PlayerEvent.StallEnded as BufferingEvent

@OptIn(InternalSerializationApi::class)
internal object StallEndedEventSerializer : KSerializer<BufferingEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.StallEnded", null, 0
    )

    override fun deserialize(decoder: Decoder): BufferingEvent {
        decoder.beginStructure(descriptor).run {
            val index = decodeElementIndex(descriptor)
            // Any element index is unknown for a descriptor with zero elements, so decoding throws
            // instead of skipping it.
            if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
            endStructure(descriptor)
            return BufferingEvent()
        }
    }

    override fun serialize(encoder: Encoder, value: BufferingEvent) {
        // No element is encoded, so every BufferingEvent serializes to the same empty structure.
        encoder.beginStructure(descriptor).run {
            endStructure(descriptor)
        }
    }
}
