/*
 * Maps SubtitleTracksChangedEvent to a structure of two lists, the subtitle tracks before and
 * after the change, and back. Each track in the lists goes through a contextual serializer, so
 * SubtitleTrack's serializer must come from the format's serializers module. Decoding accepts the
 * two lists in either order, records each in a bit mask and throws a missing-field exception
 * unless both were present. Encoding always writes the old list at index 0 and then the new list
 * at index 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.SubtitleTracksChangedEvent

@OptIn(InternalSerializationApi::class)
internal object SubtitleTracksChangedEventSerializer : KSerializer<SubtitleTracksChangedEvent> {
    /**
     * Both elements are required, so input with only one list is rejected, while an empty list is
     * accepted.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleTracksChanged",
        null,
        2
    ).apply {
        addElement("oldSubtitleTracks", false)
        addElement("newSubtitleTracks", false)
    }

    override fun deserialize(decoder: Decoder): SubtitleTracksChangedEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var oldSubtitleTracks: List<SubtitleTrack>? = null
        var newSubtitleTracks: List<SubtitleTrack>? = null
        // Bit 1 marks oldSubtitleTracks and bit 2 marks newSubtitleTracks.
        var seen = 0
        while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    // Each track is resolved through the contextual serializer; if no serializer
                    // is registered for SubtitleTrack, this throws a SerializationException.
                    oldSubtitleTracks = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        0,
                        ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                        oldSubtitleTracks
                    )
                    seen = seen or 1
                }

                // An empty list still sets the bit, because what counts is that the key is
                // present, not the size of the list.
                1 -> {
                    newSubtitleTracks = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        1,
                        ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                        newSubtitleTracks
                    )
                    seen = seen or 2
                }

                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: input with only newSubtitleTracks gives seen = 2; 2 and 3 = 2, so
        // oldSubtitleTracks is reported missing.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return SubtitleTracksChangedEvent(
            oldSubtitleTracks = oldSubtitleTracks!!, newSubtitleTracks = newSubtitleTracks!!
        )
    }

    override fun serialize(encoder: Encoder, value: SubtitleTracksChangedEvent) {
        encoder.encodeStructure(descriptor) {
            // The same list serializer as in deserialize is used, so this object can decode what
            // it encodes.
            encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                value.oldSubtitleTracks
            )
            encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(SubtitleTrack::class)),
                value.newSubtitleTracks
            )
        }
    }
}
