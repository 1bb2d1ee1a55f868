/*
 * Turns the DvrWindowExceeded player event, which carries no data, into an empty structure and
 * builds a new event from one. The two directions mirror each other: serialize writes only the
 * start and end of the structure, and deserialize expects the decoder to report completion on its
 * first read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded as DvrWindowExceededEvent

@OptIn(InternalSerializationApi::class)
internal object DvrWindowExceededEventSerializer : KSerializer<DvrWindowExceededEvent> {
    /**
     * With an element count of 0 the descriptor lists no fields, so any key in the input counts as
     * unknown.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded",
            null,
            0,
        )

    override fun deserialize(decoder: Decoder): DvrWindowExceededEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val index = compositeDecoder.decodeElementIndex(descriptor)
        // Throws a SerializationException if the decoder reports any element index, for example 0,
        // instead of DECODE_DONE.
        if (index != CompositeDecoder.DECODE_DONE) throw SerializationException("An unknown field for index $index")
        compositeDecoder.endStructure(descriptor)
        return DvrWindowExceededEvent()
    }

    override fun serialize(encoder: Encoder, value: DvrWindowExceededEvent) {
        // Nothing is written between the start and end of the structure, so JSON output is {}.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
