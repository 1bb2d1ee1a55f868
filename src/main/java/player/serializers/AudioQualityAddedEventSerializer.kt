/*
 * Encodes and decodes the AudioQualityAdded event as a one-element structure whose audioQuality
 * field goes through a contextual serializer, so a serializer for AudioQuality must be registered
 * in the format's serializers module. Decoding loops over element indices until the decoder
 * signals completion, notes whether the field arrived, and fails with a missing-field error when
 * it did not. Encoding always writes the single field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.AudioQualityAdded

@OptIn(InternalSerializationApi::class)
internal object AudioQualityAddedEventSerializer : KSerializer<AudioQualityAdded> {
    /**
     * The serial name and the single required element must stay in step with index 0, which both
     * directions use.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityAdded", null, 1).apply {
            addElement("audioQuality", false)
        }

    override fun deserialize(decoder: Decoder): AudioQualityAdded {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var audioQuality: AudioQuality? = null
        var seen = 0

        while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    // ContextualSerializer looks up AudioQuality's serializer in the format's
                    // module at run time, and throws a SerializationException when none is
                    // registered.
                    audioQuality = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(AudioQuality::class),
                        audioQuality,
                    )
                    // A plain assignment is enough because there is only one element; a repeated
                    // key leaves the flag at 1.
                    seen = 1
                }

                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // seen is still 0 when the structure was empty, for example {} in JSON, which raises the
        // missing-field exception before the !! below.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return AudioQualityAdded(
            audioQuality = audioQuality!!,
        )
    }

    override fun serialize(encoder: Encoder, value: AudioQualityAdded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioQuality::class),
                value.audioQuality,
            )
        }
    }
}
