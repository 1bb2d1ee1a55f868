/*
 * Serializer for the subtitle-removed event as a structure with one required element, the subtitle
 * track, stored under the name subtitle. The track goes through a contextual serializer with no
 * fallback, so a SubtitleTrack serializer must be registered in the serializers module. Decoding
 * loops until DECODE_DONE and throws MissingFieldException if the track never appeared.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import player.events.SubtitleRemovedEvent

internal object SubtitleRemovedSerializer : KSerializer<SubtitleRemovedEvent> {

  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleRemoved", null, 1).apply {
      // The serial name subtitle differs from the event's subtitleTrack property, so input must
      // use subtitle.
      addElement("subtitle", false)
    }

  override fun serialize(encoder: Encoder, value: SubtitleRemovedEvent) {
    val mediaFileThrow = value.subtitleTrack
    val desc = descriptor
    val fmt = encoder.beginStructure(desc)
    fmt.encodeSerializableElement(desc, 0, ContextualSerializer(SubtitleTrack::class, null, arrayOf()), mediaFileThrow)
    fmt.endStructure(desc)
  }

  override fun deserialize(decoder: Decoder): SubtitleRemovedEvent {
    val dec = decoder.beginStructure(descriptor)

    var propertyMask = 0
    var subtitleTrack: SubtitleTrack? = null
    var continueDeserializing = true

    while (continueDeserializing) {
      when (val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> continueDeserializing = false
        0 -> {
          subtitleTrack = dec.decodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(SubtitleTrack::class, null, arrayOf()),
            subtitleTrack
          )
          // A plain assignment is enough for a single element; the mask is 1 once the track has
          // been read at least once.
          propertyMask = 1
        }
        else -> throw UnknownFieldException(index)
      }
    }

    dec.endStructure(descriptor)
    // For example, an empty structure leaves mask 0 and throws naming subtitle; otherwise the
    // non-null assertion holds.
    return if (1 == propertyMask) {
      SubtitleRemovedEvent(subtitleTrack!!)
    } else {
      throw MissingFieldException(listOf("subtitle"), descriptor.serialName)
    }
  }
}
