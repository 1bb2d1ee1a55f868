/*
 * Maps a subtitle-track-removed event to a one-field structure whose key, subtitle, carries the
 * event's subtitleTrack, and back. The SubtitleTrack itself is handled by a contextual serializer,
 * so the serializers module of the encoder or decoder must provide one. Decoding rejects any
 * element index other than 0 and requires the subtitle key before it constructs the event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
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
import player.events.SubtitleTrackRemovedEvent

/**
 * Serializer for [SubtitleTrackRemovedEvent].
 */
internal object SubtitleTrackRemovedSerializer : KSerializer<SubtitleTrackRemovedEvent> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackRemoved") {
        // The key is subtitle while the property is subtitleTrack; index 0 in serialize and
        // deserialize is what links the two.
        element("subtitle", ContextualSerializer(SubtitleTrack::class, null, emptyArray()).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: SubtitleTrackRemovedEvent) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.subtitleTrack)
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): SubtitleTrackRemovedEvent {
        return decoder.decodeStructure(descriptor) {
            var subtitleTrack: SubtitleTrack? = null
            // Bit 0 is set once the subtitle key has been decoded.
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        subtitleTrack = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), subtitleTrack)
                        seenMask = seenMask or 0b1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // Empty input leaves the mask at 0; 0 and 0b1 is 0, so the exception names subtitle as
            // the missing field.
            if (seenMask and 0b1 != 0b1) {
                throwMissingFieldException(seenMask, 0b1, descriptor)
            }

            // The mask check guarantees that subtitleTrack came from a non-null decode, so the
            // assertion does not throw.
            SubtitleTrackRemovedEvent(subtitleTrack = subtitleTrack!!)
        }
    }
}
