/*
 * Converts AdTag to and from a two-field structure, url and type, in the shape of plugin-generated
 * code. The descriptor fixes the element indices (url 0, type 1) that deserialize matches on and
 * serialize writes with. deserialize records each field it sees in a bitmask and builds the AdTag
 * only once both are present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AdTagSerializer : KSerializer<AdTag> {
  /**
   * Element order sets the indices, so reordering changes which branch in deserialize reads each
   * key. Both elements are declared required.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.AdTag", null, 2).apply {
    addElement("url", false)
    addElement("type", false)
  }

  override fun deserialize(decoder: Decoder): AdTag {
    val desc = descriptor
    val dec = decoder.beginStructure(desc)
    // Bit 0x1 marks url and 0x2 marks type. A repeated key overwrites the earlier value and sets
    // the same bit again.
    var seen0 = 0
    var dataIndex: Int
    var dataUrl: String? = null
    var dataType: AdTagType? = null
    while (true) {
      dataIndex = dec.decodeElementIndex(desc)
      if (dataIndex == CompositeDecoder.DECODE_DONE) {
        break
      }
      when (dataIndex) {
        0 -> {
          dataUrl = dec.decodeStringElement(desc, 0)
          seen0 = seen0 or 0x1
        }
        1 -> {
          dataType = dec.decodeSerializableElement(desc, 1, createSimpleEnumSerializer("com.bitmovin.player.api.advertising.AdTagType", AdTagType.values()), dataType)
          seen0 = seen0 or 0x2
        }
        else -> throw UnknownFieldException(dataIndex)
      }
    }
    dec.endStructure(desc)
    // Example: input with only url gives seen0 = 0x1, and 0x1 and 0x3 = 1, not 3, so the
    // missing-field exception reports type.
    if (3 != seen0 and 0x3) {
      throwMissingFieldException(seen0, 0x3, desc)
    }
    // Both bits set means both variables were assigned, so these non-null assertions hold.
    return AdTag(dataUrl!!, dataType!!)
  }

  override fun serialize(encoder: Encoder, value: AdTag) {
    val desc = descriptor
    val compositeEncoder = encoder.beginStructure(desc)
    compositeEncoder.encodeStringElement(desc, 0, value.url)
    compositeEncoder.encodeSerializableElement(desc, 1, createSimpleEnumSerializer("com.bitmovin.player.api.advertising.AdTagType", AdTagType.values()), value.type)
    compositeEncoder.endStructure(desc)
  }
}
