/*
 * Serializer for the default bandwidth meter type, whose single optional element is an integer
 * weight limit with a default of 2000. Encoding may omit the limit and decoding restores 2000 when
 * it is absent, so a round trip with defaults off still yields the same limit.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.BandwidthMeterType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object BandwidthMeterTypeDefaultSerializer : KSerializer<BandwidthMeterType.Default> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.BandwidthMeterType.Default", null, 1).apply {
      addElement("bandwidthEstimateWeightLimit", true)
    }

  override fun serialize(encoder: Encoder, value: BandwidthMeterType.Default) {
    val desc = descriptor
    val fmt = encoder.beginStructure(desc)
    // 2000 is the default limit, written only when it differs or defaults are encoded
    if (fmt.shouldEncodeElementDefault(desc, 0) || value.bandwidthEstimateWeightLimit != 2000) {
      fmt.encodeIntElement(desc, 0, value.bandwidthEstimateWeightLimit)
    }
    fmt.endStructure(desc)
  }

  override fun deserialize(decoder: Decoder): BandwidthMeterType.Default {
    var bandwidthEstimateWeightLimitCopy = 0
    val desc: SerialDescriptor = descriptor

    val fmt: CompositeDecoder = decoder.beginStructure(desc)
    // Presence is tracked apart from the value so that an explicit 0 in the input is kept rather
    // than replaced by the default.
    var seenProp1 = false
    var cont = true

    while (cont) {
      val index: Int = fmt.decodeElementIndex(desc)

      if (index == CompositeDecoder.DECODE_DONE) {
        cont = false
      } else if (index == 0) {
        bandwidthEstimateWeightLimitCopy = fmt.decodeIntElement(desc, 0)
        seenProp1 = true
      } else {
        // Any index other than 0 or DECODE_DONE is an element this descriptor does not declare.
        throw UnknownFieldException(index)
      }
    }

    fmt.endStructure(desc)
    // For example, input {} leaves seenProp1 false and yields 2000, while input with a limit of
    // 500 yields 500.
    val bandwidthEstimateWeightLimit = if (seenProp1) bandwidthEstimateWeightLimitCopy else 2000
    return BandwidthMeterType.Default(bandwidthEstimateWeightLimit)
  }
}
