/*
 * Turns an audio-track-removed event into a one-field structure that holds its track under the key
 * track, and rebuilds the event from such a structure. The AudioTrack itself is handled by a
 * contextual serializer looked up in the active serializers module, so that module must supply
 * one. Decoding insists that the track key is present and refuses any other element index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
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
import com.bitmovin.player.api.event.SourceEvent.AudioTrackRemoved as AudioTrackRemovedEvent

/**
 * Serializer for [AudioTrackRemovedEvent].
 */
internal object AudioTrackRemovedSerializer : KSerializer<AudioTrackRemovedEvent> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackRemoved") {
        element("track", ContextualSerializer(AudioTrack::class, null, emptyArray()).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: AudioTrackRemovedEvent) {
        encoder.encodeStructure(descriptor) {
            // The track is written with the non-null variant, so the element never carries an
            // explicit null.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.track)
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): AudioTrackRemovedEvent {
        return decoder.decodeStructure(descriptor) {
            var track: AudioTrack? = null
            // Only bit 0 is used, for track, and it stays 0 if the input has no track key.
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        track = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), track)
                        seenMask = seenMask or 0b1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // With empty input, seenMask remains 0; 0 and 0b1 is 0, which is not 0b1, so the
            // exception reports track as missing.
            if (seenMask and 0b1 != 0b1) {
                throwMissingFieldException(seenMask, 0b1, descriptor)
            }

            // The mask check above guarantees that track was decoded by a non-null serializer, so
            // this assertion only narrows the type.
            AudioTrackRemovedEvent(track = track!!)
        }
    }
}
