// Uses serialization internals that plugin-generated serializers normally reach.
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.event.SourceEvent.AudioTrackAdded as AudioTrackAddedEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializes the AudioTrackAdded event as one required element, track. The AudioTrack serializer
 * is contextual with no fallback, so the encoder's or decoder's module must register one for
 * AudioTrack, or a serialization exception is raised.
 */
internal object AudioTrackAddedSerializer : KSerializer<AudioTrackAddedEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackAdded", null, 1).apply {
        addElement("track", false)
    }

    override fun deserialize(decoder: Decoder): AudioTrackAddedEvent {
        var flags = 0
        var track: AudioTrack? = null
        // Here i is only the loop switch: 1 keeps reading, and 0 stops after DECODE_DONE.
        var i = 1
        val dec = decoder.beginStructure(descriptor)
        while (i != 0) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> i = 0
                0 -> {
                    track = dec.decodeSerializableElement(descriptor, index, ContextualSerializer(AudioTrack::class, null, emptyArray()), track)
                    // Plain assignment suffices because track is the only element, with bit value
                    // 1.
                    flags = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // If track never arrived, flags stays 0 and the missing-field exception is thrown, so
        // track!! below is never reached with null.
        if (1 != flags) throwMissingFieldException(flags, 1, descriptor)
        return AudioTrackAddedEvent(track!!)
    }

    override fun serialize(encoder: Encoder, value: AudioTrackAddedEvent) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Same contextual construction as in deserialize; the element is written unconditionally
        // because it is required.
        val serial0 = ContextualSerializer(AudioTrack::class, null, emptyArray())
        compositeEncoder.encodeSerializableElement(descriptor, 0, serial0, value.track)
        compositeEncoder.endStructure(descriptor)
    }
}
