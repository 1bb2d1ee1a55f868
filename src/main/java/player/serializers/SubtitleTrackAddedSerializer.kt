/*
 * Converts the subtitle-track-added event to and from a structure with one required element
 * holding the SubtitleTrack. The track is handled by the contextual serializer that the format's
 * module registers for SubtitleTrack. Decoding throws a missing-field error if the element never
 * appears before the structure ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.SubtitleTrackAddedEvent

@OptIn(InternalSerializationApi::class)
internal object SubtitleTrackAddedSerializer : KSerializer<SubtitleTrackAddedEvent> {
    /**
     * The serial name is that of the player's SubtitleTrackAdded event, while the encoded type is
     * SubtitleTrackAddedEvent.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleTrackAdded"
    ) {
        // The serialized element is named subtitle even though the event property is
        // subtitleTrack, so input must use the key subtitle.
        element("subtitle", ContextualSerializer(SubtitleTrack::class).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: SubtitleTrackAddedEvent) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class),
                value.subtitleTrack)
        }
    }

    override fun deserialize(decoder: Decoder): SubtitleTrackAddedEvent {
        var subtitle: SubtitleTrack? = null
        // Bit 1 records that the subtitle element was read.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        subtitle = decodeSerializableElement(descriptor, 0,
                            ContextualSerializer(SubtitleTrack::class), subtitle)
                        seen = seen or 1
                    }
                    else -> {
                        throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Checked before the !! below, so input without a subtitle element raises a missing-field
        // error naming subtitle rather than a null-pointer failure.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return SubtitleTrackAddedEvent(
            subtitleTrack = subtitle!!
        )
    }
}
