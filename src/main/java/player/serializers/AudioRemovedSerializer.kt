/*
 * Serializer for the audio-removed source event as a structure of a track and a time, both
 * required. The track goes through a contextual serializer with no fallback, so an AudioTrack
 * serializer must be registered in the serializers module or both directions fail. Decoding
 * accepts the elements in any order and checks a bit mask once the structure ends.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.SourceEvent.AudioRemoved as AudioRemovedEvent

object AudioRemovedSerializer : KSerializer<AudioRemovedEvent> {

  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioRemoved", null, 2).apply {
      addElement("track", false)
      addElement("time", false)
    }

  override fun serialize(encoder: Encoder, value: AudioRemovedEvent) {
    val desc = descriptor
    val fmt = encoder.beginStructure(desc)
    fmt.encodeSerializableElement(desc, 0, ContextualSerializer(AudioTrack::class, null, arrayOf()), value.track)
    fmt.encodeDoubleElement(desc, 1, value.time)
    fmt.endStructure(desc)
  }

  @OptIn(InternalSerializationApi::class)
  override fun deserialize(decoder: Decoder): AudioRemovedEvent {
    val dec = decoder.beginStructure(descriptor)

    var propertyMask = 0
    var audioTrackSerializer: AudioTrack? = null
    // 0.0 is only a placeholder; the mask check below rejects input that never set time.
    var time = 0.0
    var continueDeserializing = true

    while (continueDeserializing) {
      when (val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> continueDeserializing = false
        0 -> {
          audioTrackSerializer = dec.decodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(AudioTrack::class, null, arrayOf()),
            audioTrackSerializer
          )
          // Bit 0x0001 marks the track as seen, and 0x0002 below does the same for time.
          propertyMask = propertyMask or 0x0001
        }
        1 -> {
          time = dec.decodeDoubleElement(descriptor, 1)
          propertyMask = propertyMask or 0x0002
        }
        else -> throw UnknownFieldException(index)
      }
    }

    dec.endStructure(descriptor)
    // Mask 0x0003 needs both bits; for example, input with only the track leaves mask 0x0001, and
    // the thrown exception names the missing time element.
    if (propertyMask and 0x0003 != 0x0003) {
      throwMissingFieldException(propertyMask, 0x0003, descriptor)
    }
    // The non-null assertion holds because the mask check has already guaranteed that the track
    // was decoded.
    return AudioRemovedEvent(audioTrackSerializer!!, time)
  }
}
