/*
 * Converts BandwidthEstimationMode.SlidingPercentile to and from a structure with two optional
 * elements: maxSampleCount (Int, default 5) and percentile (Double, default 0.7). Decoding reads
 * elements in any order and fills in the defaults for absent ones. Encoding leaves out values
 * equal to those defaults unless the format encodes defaults, so output stays minimal and still
 * round-trips.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.BandwidthEstimationMode
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SlidingPercentileSerializer : KSerializer<BandwidthEstimationMode.SlidingPercentile> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.BandwidthEstimationMode.SlidingPercentile", null, 2).apply {
        addElement("maxSampleCount", true)
        addElement("percentile", true)
    }

    override fun deserialize(decoder: Decoder): BandwidthEstimationMode.SlidingPercentile {
        return decoder.decodeStructure(descriptor) {
            var maxSampleCount: Int? = null
            var percentile: Double? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Index 0 is maxSampleCount and index 1 is percentile. An unexpected index
                    // raises UnknownFieldException.
                    0 -> maxSampleCount = decodeIntElement(descriptor, 0)
                    1 -> percentile = decodeDoubleElement(descriptor, 1)
                    else -> throw UnknownFieldException(index)
                }
            }

            // Example: empty input gives maxSampleCount 5 and percentile 0.7. Input with only
            // percentile 0.9 gives 5 and 0.9.
            BandwidthEstimationMode.SlidingPercentile(
                maxSampleCount = maxSampleCount ?: 5,
                percentile = percentile ?: 0.7,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: BandwidthEstimationMode.SlidingPercentile) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.maxSampleCount != 5)
                encodeIntElement(descriptor, 0, value.maxSampleCount)

            // The comparison is exact Double equality, so any percentile other than exactly 0.7 is
            // written. Example: a value of 10 and 0.7 with defaults off writes only
            // maxSampleCount.
            if (shouldEncodeElementDefault(descriptor, 1) || value.percentile != 0.7)
                encodeDoubleElement(descriptor, 1, value.percentile)
        }
    }
}
