/*
 * Converts the app's SubtitleTrackChangedEvent to and from a two-element structure, with the old
 * track under sourceSubtitle and the new one under targetSubtitle. Both tracks go through a
 * contextual serializer with no fallback, so the serializers module must supply one for
 * SubtitleTrack. Decoding takes the elements in any order, marks each in a bit mask and builds the
 * event only once both have been read. Either track may be null.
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
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.SubtitleTrackChangedEvent

@OptIn(InternalSerializationApi::class)
object SubtitleTrackChangedSerializer : KSerializer<SubtitleTrackChangedEvent> {
    /**
     * The element order fixes indexes 0 and 1 as used below, so swapping these lines would swap
     * the old and new subtitle on the wire.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackChanged") {
            element("sourceSubtitle", ContextualSerializer(SubtitleTrack::class, null, emptyArray()).descriptor)
            element("targetSubtitle", ContextualSerializer(SubtitleTrack::class, null, emptyArray()).descriptor)
        }

    override fun serialize(encoder: Encoder, value: SubtitleTrackChangedEvent) {
        encoder.encodeStructure(descriptor) {
            // Nullable elements allow events where subtitles are switched on from none or switched
            // off, with null in that slot.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.oldSubtitleTrack)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.newSubtitleTrack)
        }
    }

    override fun deserialize(decoder: Decoder): SubtitleTrackChangedEvent {
        var oldSubtitleTrack: SubtitleTrack? = null
        var newSubtitleTrack: SubtitleTrack? = null
        // Bit 1 stands for index 0 and bit 2 for index 1, so 3 means both came in; an explicit
        // null still sets its bit.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // Passing the current value as the previous one lets a repeated key
                        // replace the earlier decode.
                        oldSubtitleTrack = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), oldSubtitleTrack)
                        seen = seen or 1
                    }
                    1 -> {
                        newSubtitleTrack = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), newSubtitleTrack)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Both elements are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // For example, input with only sourceSubtitle leaves seen at 1, and 1 and 3 is 1, so the
        // check above throws instead of reaching this point.
        return SubtitleTrackChangedEvent(
            oldSubtitleTrack = oldSubtitleTrack,
            newSubtitleTrack = newSubtitleTrack
        )
    }
}
