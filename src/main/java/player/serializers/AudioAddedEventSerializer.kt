/*
 * Converts AudioAdded events to and from a structure with two required elements: the audio track
 * at index 0 and the time at index 1. The track is handled by a ContextualSerializer, so the
 * format's serializers module must supply the serializer for AudioTrack. deserialize accepts the
 * two elements in whatever order the decoder reports them and records each one in a bit mask. It
 * fails if either element is absent. serialize always writes both elements, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import player.events.AudioAdded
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

@OptIn(InternalSerializationApi::class)
object AudioAddedEventSerializer : KSerializer<AudioAdded> {
    /**
     * The descriptor has no generated serializer attached, so it is built only from the two
     * addElement calls; passing false makes both elements required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioAdded", null, 2).apply {
        addElement("track", false)
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): AudioAdded {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var track: AudioTrack? = null
        var time = 0.0
        // Bit 0x1 marks the track and bit 0x2 marks the time, so a complete read leaves 3.
        var seen = 0
        var reading = true
        while (reading) {
            val index = c.decodeElementIndex(desc)
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index != 0) {
                    if (index != 1) throw UnknownFieldException(index)
                    time = c.decodeDoubleElement(desc, 1)
                    seen = seen or 0x2
                } else {
                    // The current track is passed as the previous value, so the decoder sees it
                    // again if the key repeats.
                    track = c.decodeSerializableElement(desc, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), track)
                    seen = seen or 0x1
                }
            } else {
                reading = false
            }
        }
        c.endStructure(desc)
        // Example: if only the time arrives, seen is 2, and 2 and 3 is 2, not 3, so the
        // missing-field exception names "track".
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, desc)
        }
        // The mask check above guarantees that element 0 was decoded before this cast runs.
        return AudioAdded(track as AudioTrack, time)
    }

    override fun serialize(encoder: Encoder, value: AudioAdded) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        c.encodeSerializableElement(desc, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.audioTrack)
        c.encodeDoubleElement(desc, 1, value.time)
        c.endStructure(desc)
    }
}
