/*
 * Maps ExponentialWeightedAverage to a structure with one optional double, smoothingFactor, whose
 * default is 0.9 in both directions. Decoding substitutes 0.9 when the element is absent, and
 * encoding skips exactly that value unless the format is set to encode defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import com.bitmovin.player.api.BandwidthEstimationMode.ExponentialWeightedAverage
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ExponentialWeightedAverageSerializer : KSerializer<ExponentialWeightedAverage> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.BandwidthEstimationMode.ExponentialWeightedAverage", null, 1).apply {
            addElement("smoothingFactor", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): ExponentialWeightedAverage {
        val descriptor = this.descriptor

        val compositeDecoder = decoder.beginStructure(descriptor)

        var flags = 0
        // Placeholder until element 0 is read; it is used only when bit 0 of flags is set.
        var optional = 0.0
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                0 -> {
                    optional = compositeDecoder.decodeDoubleElement(descriptor, 0)
                    flags = flags or 1
                }
                else -> {
                    // Element indices other than 0 are unknown to this one-element descriptor.
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        // For example, empty input gives 0.9, while {"smoothingFactor":0.5} in JSON sets bit 0 and
        // gives 0.5.
        val smoothingFactor = if ((flags and 1) != 0) optional else 0.9
        return ExponentialWeightedAverage(smoothingFactor)
    }

    override fun serialize(encoder: Encoder, value: ExponentialWeightedAverage) {
        val descriptor = this.descriptor

        val compositeEncoder = encoder.beginStructure(descriptor)

        val smoothingFactor: Double =  value.smoothingFactor
        // The != compares doubles exactly, so 0.9 is omitted but 0.90000001 is written; an omitted
        // value decodes back to 0.9.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || smoothingFactor != 0.9) {
            compositeEncoder.encodeDoubleElement(descriptor, 0, smoothingFactor)
        }

        compositeEncoder.endStructure(descriptor)
    }
}
