/*
 * Provides a serializer for the PictureInPictureExit player event, which holds no fields, and
 * encodes it as an empty structure. On decoding, the first element query must report completion,
 * and a newly built event is returned; nothing else is read from the input.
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
import com.bitmovin.player.api.event.PlayerEvent.PictureInPictureExit as PictureInPictureExitEvent

@OptIn(InternalSerializationApi::class)
internal object PictureInPictureExitEventSerializer : KSerializer<PictureInPictureExitEvent> {
    /**
     * No elements are declared, so the structure has no keys.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.PictureInPictureExit",
            null,
            0,
        )

    override fun deserialize(decoder: Decoder): PictureInPictureExitEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val index = compositeDecoder.decodeElementIndex(descriptor)
        // An index other than DECODE_DONE means the input carried a field this type lacks, and
        // decoding stops.
        if (index != CompositeDecoder.DECODE_DONE) throw SerializationException("An unknown field for index $index")
        compositeDecoder.endStructure(descriptor)
        return PictureInPictureExitEvent()
    }

    override fun serialize(encoder: Encoder, value: PictureInPictureExitEvent) {
        // Opening and at once closing the structure produces an empty object.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
