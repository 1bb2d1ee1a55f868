/*
 * Encodes and decodes the picture-in-picture-enter event as an empty structure with no elements.
 * Decoding expects the structure to end at once and returns a fresh event. Encoding writes an
 * empty structure, so every instance produces the same output.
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
import com.bitmovin.player.api.event.PlayerEvent.PictureInPictureEnter as PictureInPictureEnterEvent

@OptIn(InternalSerializationApi::class)
internal object PictureInPictureEnterEventSerializer : KSerializer<PictureInPictureEnterEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.PictureInPictureEnter", null, 0
    )

    override fun deserialize(decoder: Decoder): PictureInPictureEnterEvent {
        decoder.beginStructure(descriptor).run {
            val index = decodeElementIndex(descriptor)
            // The descriptor has zero elements, so any reported index is unknown and makes
            // decoding throw before endStructure is reached.
            if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
            endStructure(descriptor)
            return PictureInPictureEnterEvent()
        }
    }

    override fun serialize(encoder: Encoder, value: PictureInPictureEnterEvent) {
        // Calling endStructure right after beginStructure represents the event with no fields at
        // all.
        encoder.beginStructure(descriptor).run {
            endStructure(descriptor)
        }
    }
}
