/*
 * Encodes and decodes CastPlaybackFinished, imported as PausedRetryEvent, as an empty structure
 * with no elements. Decoding accepts only a structure that finishes at once and creates a new
 * event. Encoding opens and closes the structure without writing anything.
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
import com.bitmovin.player.api.event.PlayerEvent.CastPlaybackFinished as PausedRetryEvent

@OptIn(InternalSerializationApi::class)
internal object CastPlaybackFinishedEventSerializer : KSerializer<PausedRetryEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastPlaybackFinished", null, 0
    )

    override fun deserialize(decoder: Decoder): PausedRetryEvent {
        decoder.beginStructure(descriptor).run {
            val index = decodeElementIndex(descriptor)
            // With zero described elements, any index other than DECODE_DONE is an unexpected
            // field, so decoding aborts before endStructure.
            if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
            endStructure(descriptor)
            return PausedRetryEvent()
        }
    }

    override fun serialize(encoder: Encoder, value: PausedRetryEvent) {
        // Nothing is written between begin and end, so the output carries no fields.
        encoder.beginStructure(descriptor).run {
            endStructure(descriptor)
        }
    }
}
