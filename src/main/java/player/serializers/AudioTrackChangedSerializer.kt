/*
 * Converts the audio track changed source event to and from a two-element structure, with the old
 * track under sourceAudio and the new one under targetAudio. Both tracks go through a contextual
 * serializer that has no fallback, so the serializers module in use has to supply one for
 * AudioTrack. Decoding takes the elements in whatever order the format yields them and records
 * each one in a bit mask. It rebuilds the event only after both have been seen, and either element
 * may hold null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.SourceEvent.AudioTrackChanged as AudioTrackChangedEvent

@OptIn(InternalSerializationApi::class)
object AudioTrackChangedSerializer : KSerializer<AudioTrackChangedEvent> {
    /**
     * The element order fixes the indexes 0 and 1 that serialize and deserialize pass, so
     * reordering the two lines here would swap old and new tracks on the wire.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackChanged") {
            element("sourceAudio", ContextualSerializer(AudioTrack::class, null, emptyArray()).descriptor)
            element("targetAudio", ContextualSerializer(AudioTrack::class, null, emptyArray()).descriptor)
        }

    override fun serialize(encoder: Encoder, value: AudioTrackChangedEvent) {
        encoder.encodeStructure(descriptor) {
            // Nullable elements let an event with no previous or no next track be written with
            // null in that slot.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.oldAudioTrack)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.newAudioTrack)
        }
    }

    override fun deserialize(decoder: Decoder): AudioTrackChangedEvent {
        var oldAudioTrack: AudioTrack? = null
        var newAudioTrack: AudioTrack? = null
        // Bit 1 marks index 0 and bit 2 marks index 1, so a value of 3 means both arrived; an
        // explicit null still sets its bit.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // Passing the current value as the previous one means a repeated key
                        // simply overwrites the earlier decode.
                        oldAudioTrack = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), oldAudioTrack)
                        seen = seen or 1
                    }
                    1 -> {
                        newAudioTrack = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioTrack::class, null, emptyArray()), newAudioTrack)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Both elements are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // For example, input holding only targetAudio leaves seen at 2, and 2 and 3 is 2, so the
        // check above throws before this point.
        return AudioTrackChangedEvent(
            oldAudioTrack = oldAudioTrack,
            newAudioTrack = newAudioTrack
        )
    }
}
