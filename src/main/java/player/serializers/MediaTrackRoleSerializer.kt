/*
 * Serializer for MediaTrackRole with a required schemeIdUri string and two optional nullable
 * strings, value and id. Encoding always writes schemeIdUri and writes each optional string only
 * when it is non-null or the format asks for defaults, so a role with both left null becomes a
 * one-element structure. Decoding collects the elements in any order and checks only the required
 * bit before building the role.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object MediaTrackRoleSerializer : KSerializer<MediaTrackRole> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.MediaTrackRole", null, 3).apply {
      addElement("schemeIdUri", false)
      addElement("value", true)
      addElement("id", true)
    }

  override fun serialize(encoder: Encoder, value: MediaTrackRole) {
    val desc = descriptor
    val fmt = encoder.beginStructure(desc)
    fmt.encodeStringElement(desc, 0, value.schemeIdUri)
    val index = 1
    // With defaults off, a null value is dropped rather than written as null; decoding then
    // restores null.
    if (fmt.shouldEncodeElementDefault(desc, index) || value.value != null) {
      val propName = value.value
      val serializer = String.serializer()
      fmt.encodeNullableSerializableElement(desc, 1, serializer, propName)
    }
    val index2 = 2
    if (fmt.shouldEncodeElementDefault(desc, index2) || value.id != null) {
      val propName = value.id
      val serializer = String.serializer()
      fmt.encodeNullableSerializableElement(desc, 2, serializer, propName)
    }
    fmt.endStructure(desc)
  }

  override fun deserialize(decoder: Decoder): MediaTrackRole {
    var continueDeserializing: Boolean
    var schemeIdUri: String? = null
    var value: String? = null
    var id: String? = null
    // Bits 1, 2 and 4 mark schemeIdUri, value and id as seen.
    var propertyMask = 0
    val desc: SerialDescriptor = descriptor

    val fmt: CompositeDecoder = decoder.beginStructure(desc)
    continueDeserializing = true

    while (continueDeserializing) {
      val index: Int = fmt.decodeElementIndex(desc)

      if (index == CompositeDecoder.DECODE_DONE) {
        continueDeserializing = false
      } else if (index == 0) {
        schemeIdUri = fmt.decodeStringElement(desc, 0)
        propertyMask = propertyMask or 1
      } else if (index == 1) {
        // An explicit null in the input decodes to null, the same result as leaving the element
        // out.
        value = fmt.decodeNullableSerializableElement(desc, 1, String.serializer(), value)
        propertyMask = propertyMask or 2
      } else {
        if (index != 2) {
          throw UnknownFieldException(index)
        }
        id = fmt.decodeNullableSerializableElement(desc, 2, String.serializer(), id)
        propertyMask = propertyMask or 4
      }
    }
    fmt.endStructure(desc)

    // Only bit 1 matters here; for example, input with just schemeIdUri x gives mask 1 and
    // MediaTrackRole(x, null, null), while input with only value gives mask 2 and throws.
    return if (1 != (propertyMask and 1)) {
      throw MissingFieldException(listOf("schemeIdUri"), desc.serialName)
    } else {
      MediaTrackRole(schemeIdUri!!, value, id)
    }
  }
}
