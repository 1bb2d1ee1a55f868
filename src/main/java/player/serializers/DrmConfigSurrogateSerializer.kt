/*
 * Serializer for DrmConfigSurrogate with three optional, nullable elements: a license-renewable
 * flag, a widevine entry and a clearkey list. Decoding accepts the elements in any order, sets one
 * mask bit per element seen and passes the mask to the DrmConfigSurrogate constructor along with
 * the decoded values. Encoding skips an element when it equals a value derived from the
 * surrogate's other properties, unless the format asks for defaults. Both directions take the
 * clearkey serializer from DrmConfigSurrogate.childSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object DrmConfigSurrogateSerializer : GeneratedSerializer<DrmConfigSurrogate> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.DrmConfigSurrogate", this, 3).apply {
      addElement("isLicenseRenewable", true)
      addElement("widevine", true)
      addElement("clearkey", true)
    }

  /**
   * Entries follow descriptor order: the flag, then the widevine entry, then the clearkey list.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val childSerializers = DrmConfigSurrogate.childSerializers
    return arrayOf(
      Boolean.serializer().nullable,
      ClearKeyConfig.serializer().nullable,
      (childSerializers[2]!!.value as KSerializer<List<Any?>>).nullable
    )
  }

  override fun deserialize(decoder: Decoder): DrmConfigSurrogate {
    val desc: SerialDescriptor = descriptor
    val len: CompositeDecoder = decoder.beginStructure(desc)
    val childSerializers = DrmConfigSurrogate.childSerializers
    var continueDeserializing: Boolean? = null
    var continueLoop = true
    var propertyMask = 0
    var futureRequest: ClearKeyConfig? = null
    var clearKeys: List<Any?>? = null

    while (continueLoop) {
      val inputIndex: Int = len.decodeElementIndex(desc)

      // Index -1 ends the loop; indices 0, 1 and 2 each decode their element and continue, and any
      // other index throws.
      if (inputIndex != -1) {
        if (inputIndex != 0) {
          if (inputIndex != 1) {
            if (inputIndex != 2) {
              throw UnknownFieldException(inputIndex)
            }
            clearKeys = len.decodeNullableSerializableElement(
              desc,
              2,
              childSerializers[2]!!.value as KSerializer<List<Any?>>,
              clearKeys
            )
            // Bits 1, 2 and 4 mark elements 0, 1 and 2; for example, input with only the flag and
            // clearkey ends with mask 5.
            propertyMask = propertyMask or 4
            continue
          }
          futureRequest = len.decodeNullableSerializableElement(desc, 1, ClearKeyConfig.serializer(), futureRequest)
          propertyMask = propertyMask or 2
          continue
        }
        continueDeserializing = len.decodeNullableSerializableElement(desc, 0, Boolean.serializer(), continueDeserializing)
        propertyMask = propertyMask or 1
        continue
      }
      continueLoop = false
    }
    len.endStructure(desc)
    return DrmConfigSurrogate(propertyMask, continueDeserializing, futureRequest, clearKeys)
  }

  override fun serialize(encoder: Encoder, value: DrmConfigSurrogate) {
    val desc: SerialDescriptor = descriptor
    val fmt: CompositeEncoder = encoder.beginStructure(desc)
    val propName = value.isLicenseRenewable
    // A null flag is left out unless defaults are encoded.
    if (fmt.shouldEncodeElementDefault(desc, 0) || propName != null) {
      fmt.encodeNullableSerializableElement(desc, 0, Boolean.serializer(), propName)
    }

    val clearKeyConfigEntries = value.clearKeyConfigEntries
    val widevine = value.requestConfig
    if (!fmt.shouldEncodeElementDefault(desc, 1)) {
      // Without clear key entries the widevine default is built from the license URL and headers
      var defaultWidevine: ClearKeyConfig? = null
      if (clearKeyConfigEntries == null) {
        val headers = value.httpHeaders?.map { HttpHeader(it.key, it.value) }
        defaultWidevine = ClearKeyConfig(value.licenseUrl, headers)
      }
      // For example, when clearKeyConfigEntries is set the default is null, so only a non-null
      // widevine is written; when it is null, licenseUrl and headers build the default, and a
      // widevine equal to that default is left out.
      if (widevine != defaultWidevine) {
        fmt.encodeNullableSerializableElement(desc, 1, ClearKeyConfig.serializer(), widevine)
      }
    } else {
      // When defaults are encoded, the widevine entry is always written, including a null one.
      fmt.encodeNullableSerializableElement(desc, 1, ClearKeyConfig.serializer(), widevine)
    }

    val clearkey = value.clearKeys
    // clearkey is written only when it differs from clearKeyConfigEntries, or when defaults are
    // encoded.
    if (fmt.shouldEncodeElementDefault(desc, 2) || clearkey != clearKeyConfigEntries) {
      val serializer = DrmConfigSurrogate.childSerializers[2]!!.value as KSerializer<List<Any?>>
      fmt.encodeNullableSerializableElement(desc, 2, serializer, clearkey)
    }
    fmt.endStructure(desc)
  }

  /**
   * This serializer declares no type parameters, so the array is empty.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return arrayOf()
  }
}
