/*
 * Converts PlayerEvent.VideoSizeChanged to and from a three-element structure of width, height and
 * aspectRatio, with indices fixed by the descriptor's element order. deserialize collects elements
 * in whatever order the decoder reports them and sets one bit per field. It constructs the event
 * only after all three bits are present, while serialize writes the elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent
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
object VideoSizeChangedSerializer : KSerializer<PlayerEvent.VideoSizeChanged> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VideoSizeChanged", null, 3).apply {
    addElement("width", false)
    addElement("height", false)
    addElement("aspectRatio", false)
  }

  override fun deserialize(decoder: Decoder): PlayerEvent.VideoSizeChanged {
    val desc = descriptor
    val dec = decoder.beginStructure(desc)
    var seen0 = 0
    // These zeros are only placeholders, since the bitmask check below rejects input that leaves
    // any of them unassigned.
    var width = 0
    var height = 0
    var aspectRatio = 0.0f
    var dataIndex: Int
    while (true) {
      dataIndex = dec.decodeElementIndex(desc)
      if (dataIndex == CompositeDecoder.DECODE_DONE) {
        break
      }
      // An index above 2 means the decoder reported an element this descriptor does not declare.
      when (dataIndex) {
        0 -> {
          width = dec.decodeIntElement(desc, 0)
          seen0 = seen0 or 0x1
        }
        1 -> {
          height = dec.decodeIntElement(desc, 1)
          seen0 = seen0 or 0x2
        }
        2 -> {
          aspectRatio = dec.decodeFloatElement(desc, 2)
          seen0 = seen0 or 0x4
        }
        else -> throw UnknownFieldException(dataIndex)
      }
    }
    dec.endStructure(desc)
    // Example: width and height without aspectRatio give seen0 = 0x3, and 3 and 7 = 3, not 7, so
    // the missing-field exception reports aspectRatio.
    if (7 != seen0 and 0x7) {
      throwMissingFieldException(seen0, 0x7, desc)
    }
    return PlayerEvent.VideoSizeChanged(width, height, aspectRatio)
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.VideoSizeChanged) {
    val desc = descriptor
    val compositeEncoder = encoder.beginStructure(desc)
    compositeEncoder.encodeIntElement(desc, 0, value.width)
    compositeEncoder.encodeIntElement(desc, 1, value.height)
    compositeEncoder.encodeFloatElement(desc, 2, value.aspectRatio)
    compositeEncoder.endStructure(desc)
  }
}
