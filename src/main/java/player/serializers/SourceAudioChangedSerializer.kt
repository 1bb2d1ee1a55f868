/*
 * Serializes an audio-changed source event as a two-element structure whose elements, sourceAudio
 * and targetAudio, each hold a nullable AudioTrack through a contextual serializer. Decoding reads
 * elements in whatever order the input gives, tracks each seen index as a bit, and rejects input
 * that lacks either element. Encoding always writes both, taking oldAudioTrack for index 0 and
 * newAudioTrack for index 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.AudioChanged

@OptIn(InternalSerializationApi::class)
object SourceAudioChangedSerializer : KSerializer<AudioChanged> {
    /**
     * The element count 2 must equal the number of addElement calls that follow; their false flag
     * marks each element as required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.SourceEvent.AudioChanged",
        null,
        2
    ).apply {
        addElement("sourceAudio", false)
        addElement("targetAudio", false)
    }

    override fun deserialize(decoder: Decoder): AudioChanged {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var reading = true
        var sourceAudio = null as AudioTrack?
        var targetAudio = null as AudioTrack?
        var seenMask = 0
        while (reading) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    // The contextual serializer is resolved from the format's serializers module,
                    // so decoding fails unless one is registered for AudioTrack.
                    sourceAudio = input.decodeNullableSerializableElement(
                        desc,
                        0,
                        ContextualSerializer(AudioTrack::class, null, emptyArray()),
                        sourceAudio
                    )
                    seenMask = seenMask or 1
                }
                1 -> {
                    targetAudio = input.decodeNullableSerializableElement(
                        desc,
                        1,
                        ContextualSerializer(AudioTrack::class, null, emptyArray()),
                        targetAudio
                    )
                    seenMask = seenMask or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // Both elements are required.
        if (3 != (seenMask and 3)) {
            // For example, input with only sourceAudio leaves seenMask at 1; 1 and 3 is 1, so the
            // call reports targetAudio as missing.
            throwMissingFieldException(seenMask, 3, desc)
        }
        return AudioChanged(sourceAudio, targetAudio)
    }

    override fun serialize(encoder: Encoder, value: AudioChanged) {
        encoder.beginStructure(descriptor).apply {
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                value.oldAudioTrack
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                value.newAudioTrack
            )
        }.endStructure(descriptor)
    }
}
