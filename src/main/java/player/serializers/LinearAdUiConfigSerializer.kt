/*
 * Serializer for LinearAdUiConfig as a structure with one required boolean, requestsUi. Encoding
 * always writes it; decoding reads it at whichever position the format reports and throws
 * MissingFieldException when the structure ends without it.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.advertising.LinearAdUiConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object LinearAdUiConfigSerializer : KSerializer<LinearAdUiConfig> {

  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.LinearAdUiConfig", null, 1).apply {
      addElement("requestsUi", false)
    }

  override fun serialize(encoder: Encoder, value: LinearAdUiConfig) {
    val desc = descriptor
    val fmt = encoder.beginStructure(desc)
    fmt.encodeBooleanElement(desc, 0, value.requestsUi)
    fmt.endStructure(desc)
  }

  override fun deserialize(decoder: Decoder): LinearAdUiConfig {
    val dec = decoder.beginStructure(descriptor)

    var propertyMask = 0
    // false is a placeholder; the mask check decides whether the value actually came from the
    // input.
    var requestsUi = false
    var continueDeserializing = true

    while (continueDeserializing) {
      when (val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> continueDeserializing = false
        0 -> {
          requestsUi = dec.decodeBooleanElement(descriptor, 0)
          // A plain assignment suffices for a single element; reading it again leaves the mask at
          // 1.
          propertyMask = 1
        }
        else -> throw UnknownFieldException(index)
      }
    }

    dec.endStructure(descriptor)
    // For example, input {} leaves mask 0 and throws naming requestsUi, while input with
    // requestsUi true returns LinearAdUiConfig(true).
    return if (1 == propertyMask) {
      LinearAdUiConfig(requestsUi)
    } else {
      throw MissingFieldException(listOf("requestsUi"), descriptor.serialName)
    }
  }
}
