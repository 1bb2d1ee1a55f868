/*
 * Converts TargetSynchronizationConfig to a structure of an optional double, seekThreshold, and a
 * required float, playbackRate. Decoding fails with a missing-field error when playbackRate is
 * absent and uses positive infinity for an absent seekThreshold. Encoding always writes
 * playbackRate and writes seekThreshold only when it differs from positive infinity, so that
 * default never reaches the output.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import com.bitmovin.player.api.live.TargetSynchronizationConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object TargetSynchronizationConfigSerializer : KSerializer<TargetSynchronizationConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.TargetSynchronizationConfig", null, 2).apply {
            addElement("seekThreshold", isOptional = true)
            addElement("playbackRate", isOptional = false)
        }

    override fun deserialize(decoder: Decoder): TargetSynchronizationConfig {
        val descriptor = this.descriptor

        val compositeDecoder = decoder.beginStructure(descriptor)

        var flags = 0
        var seekThreshold = 0.0
        // Holds the decoded playbackRate; 0.0f is never returned, since a missing playbackRate
        // throws first.
        var constant = 0.0f
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                0 -> {
                    seekThreshold = compositeDecoder.decodeDoubleElement(descriptor, 0)
                    flags = flags or 1
                }
                1 -> {
                    constant = compositeDecoder.decodeFloatElement(descriptor, 1)
                    flags = flags or 2
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        // playbackRate is required
        if ((flags and 2) != 2) {
            // Mask 2 marks only playbackRate as required, so a missing seekThreshold alone never
            // triggers this; for example, flags of 1 reports playbackRate missing.
            throwMissingFieldException(flags, 2, descriptor)
        }

        // For example, input with only playbackRate 1.5 gives a threshold of positive infinity and
        // a rate of 1.5f.
        val threshold = if ((flags and 1) != 0) seekThreshold else Double.POSITIVE_INFINITY
        return TargetSynchronizationConfig(threshold, constant)
    }

    override fun serialize(encoder: Encoder, value: TargetSynchronizationConfig) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)

        val seekThreshold: Double =  value.seekThreshold
        // There is no shouldEncodeElementDefault check here, so positive infinity is left out even
        // when the format encodes defaults.
        if (seekThreshold != Double.POSITIVE_INFINITY) {
            compositeEncoder.encodeDoubleElement(descriptor, 0, seekThreshold)
        }

        // Written unconditionally because deserialize rejects input without it.
        compositeEncoder.encodeFloatElement(descriptor, 1, value.playbackRate)
        compositeEncoder.endStructure(descriptor)
    }
}
