/*
 * Converts the audio-qualities-changed event to and from a two-element structure of old and new
 * AudioQuality lists. Decoding reads elements in whatever order the format reports them and
 * records each in a bit mask. It rejects the result unless both elements were seen. Both
 * directions resolve the AudioQuality element serializer contextually, so the format's serializers
 * module has to register one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.AudioQualitiesChanged
import com.bitmovin.player.api.media.audio.quality.AudioQuality

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AudioQualitiesChangedEventSerializer : KSerializer<AudioQualitiesChanged> {
    /**
     * No generated serializer is linked (null), and both elements are registered as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioQualitiesChanged", null, 2
    ).apply {
        addElement("oldAudioQualities", false)
        addElement("newAudioQualities", false)
    }

    override fun deserialize(decoder: Decoder): AudioQualitiesChanged {
        // Bit 1 marks oldAudioQualities and bit 2 marks newAudioQualities, so 3 means both were
        // read.
        var bitMask = 0

        var oldAudioQualities: List<AudioQuality>? = null
        var newAudioQualities: List<AudioQuality>? = null

        decoder.beginStructure(descriptor).run {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        // The ContextualSerializer has no fallback, so decoding fails if the
                        // module lacks an AudioQuality serializer. The value held so far is passed
                        // as previousValue.
                        oldAudioQualities = decodeSerializableElement(
                            descriptor,
                            0,
                            ListSerializer(ContextualSerializer(AudioQuality::class, null, emptyArray())),
                            oldAudioQualities
                        )
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        newAudioQualities = decodeSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(ContextualSerializer(AudioQuality::class, null, emptyArray())),
                            newAudioQualities
                        )
                        bitMask = bitMask or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            // For example, input with only oldAudioQualities leaves the mask at 1. A
            // MissingFieldException is then thrown for the absent element before the !! assertions
            // below run.
            if (3 != bitMask) throwMissingFieldException(bitMask, 3, descriptor)
            return AudioQualitiesChanged(
                oldAudioQualities = oldAudioQualities!!,
                newAudioQualities = newAudioQualities!!
            )
        }
    }

    override fun serialize(encoder: Encoder, value: AudioQualitiesChanged) {
        encoder.beginStructure(descriptor).apply {
            // Encoding always writes both lists in index order, using the same contextual list
            // serializer as decoding.
            encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(ContextualSerializer(AudioQuality::class, null, emptyArray())),
                value.oldAudioQualities as List<AudioQuality>
            )
            encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(AudioQuality::class, null, emptyArray())),
                value.newAudioQualities as List<AudioQuality>
            )
        }.endStructure(descriptor)
    }
}
