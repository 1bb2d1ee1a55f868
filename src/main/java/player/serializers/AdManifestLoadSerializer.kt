/*
 * Serializer for AdManifestLoad events, encoded as a two-element structure with a required
 * adConfig and an optional adBreak. In both directions each element goes through a contextual
 * serializer, so the serializers module in use decides the concrete format. Encoding writes
 * adConfig first, and writes adBreak only when it is present or the format asks for defaults.
 * Decoding accepts the elements in any order, records which ones arrived in a bit mask and builds
 * the event only after the structure has ended.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.advertising.AdConfig
import app.advertising.AdTimed
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import player.events.AdManifestLoad

/**
 * Both ad types are resolved from the contextual serializers module, falling back to polymorphic serialization.
 */
@Suppress("UNCHECKED_CAST")
internal object AdManifestLoadSerializer : KSerializer<AdManifestLoad> {

  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoad", null, 2).apply {
      addElement("adConfig", false)
      // Marked optional so that input without adBreak still decodes; deserialize then supplies
      // null.
      addElement("adBreak", true)
    }

  override fun serialize(encoder: Encoder, value: AdManifestLoad) {
    val mediaFileThrow = value.adConfig
    val desc = descriptor
    val fmt = encoder.beginStructure(desc)
    fmt.encodeSerializableElement(
      desc,
      0,
      ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), arrayOf()),
      mediaFileThrow
    )
    // With defaults off, a null adBreak is left out entirely rather than written as an explicit
    // null.
    if (fmt.shouldEncodeElementDefault(desc, 1) || value.adBreak != null) {
      val propName = value.adBreak
      val serializer = ContextualSerializer(
        AdTimed::class,
        PolymorphicSerializer(AdTimed::class).nullable as KSerializer<AdTimed>,
        arrayOf()
      )
      fmt.encodeNullableSerializableElement(desc, 1, serializer, propName)
    }
    fmt.endStructure(desc)
  }

  override fun deserialize(decoder: Decoder): AdManifestLoad {
    val desc = descriptor
    val dec = decoder.beginStructure(desc)
    // Bit 1 records adConfig and bit 2 records adBreak; for example, input holding only adConfig
    // ends with mask 1.
    var propertyMask = 0
    var continueDeserializing = true
    var adConfigSurrogate: AdConfig? = null
    var adBreakSurrogate: AdTimed? = null
    while (continueDeserializing) {
      when (val index = dec.decodeElementIndex(desc)) {
        0 -> {
          adConfigSurrogate = dec.decodeSerializableElement(
            desc,
            0,
            ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), arrayOf()),
            adConfigSurrogate
          )
          propertyMask = propertyMask or 1
        }
        1 -> {
          adBreakSurrogate =
            dec.decodeNullableSerializableElement(
              desc,
              1,
              ContextualSerializer(
                AdTimed::class,
                PolymorphicSerializer(AdTimed::class).nullable as KSerializer<AdTimed>,
                arrayOf()
              ),
              adBreakSurrogate
            )
          propertyMask = propertyMask or 2
        }
        -1 -> continueDeserializing = false
        else -> throw UnknownFieldException(index)
      }
    }
    dec.endStructure(desc)
    if (propertyMask and 1 == 1) {
      // An unset bit 2 means adBreak never arrived, so the event gets null for it.
      val adBreakSurrogateToSend = if (propertyMask and 2 == 0) null else adBreakSurrogate
      return AdManifestLoad(adConfigSurrogate!!, adBreakSurrogateToSend)

    } else {
      // adConfig has no fallback value, so input without it fails the whole decode.
      throw MissingFieldException(listOf("adConfig"), desc.serialName)
    }
  }
}
