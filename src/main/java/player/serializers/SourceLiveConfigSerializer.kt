/*
 * Converts SourceLiveConfig to a four-element structure in which every element is optional and has
 * a fixed default. The defaults are a null target latency, catch-up and fallback configs built
 * from 1.2f and 0.95f, and a minimum time-shift buffer depth of -40.0. Decoding records each
 * element it sees in one bit of a mask and substitutes the default for every clear bit. Encoding
 * skips any value equal to that same default unless the format encodes defaults, so skipped values
 * come back unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SourceLiveConfigSerializer : KSerializer<SourceLiveConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.SourceLiveConfig", null, 4).apply {
            addElement("targetLatency", isOptional = true)
            addElement("catchupConfig", isOptional = true)
            addElement("fallbackConfig", isOptional = true)
            addElement("minTimeShiftBufferDepth", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): SourceLiveConfig {
        val descriptor = this.descriptor

        val compositeDecoder = decoder.beginStructure(descriptor)

        // One bit per decoded element; elements left unset fall back to their defaults
        var flags = 0
        // Initial values are placeholders; only values whose mask bit is set reach the result.
        var targetLatency: Double? = null
        var catchupConfig: TargetSynchronizationConfig? = null
        var fallbackConfig: TargetSynchronizationConfig? = null
        var minTimeShiftBufferDepth = 0.0
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                0 -> {
                    // Target latency may be an explicit null; the nullable decode keeps that apart
                    // from a missing key, though both end up as null.
                    targetLatency = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, Double.serializer(), targetLatency)
                    flags = flags or 1
                }
                1 -> {
                    // With no fallback serializer given, the contextual lookup fails when the
                    // serializers module has no entry for TargetSynchronizationConfig.
                    catchupConfig = compositeDecoder.decodeSerializableElement(descriptor, 1, ContextualSerializer(TargetSynchronizationConfig::class, null, arrayOf()), catchupConfig)
                    flags = flags or 2
                }
                2 -> {
                    fallbackConfig = compositeDecoder.decodeSerializableElement(descriptor, 2, ContextualSerializer(TargetSynchronizationConfig::class, null, arrayOf()), fallbackConfig)
                    flags = flags or 4
                }
                3 -> {
                    minTimeShiftBufferDepth = compositeDecoder.decodeDoubleElement(descriptor, 3)
                    flags = flags or 8
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        val target = if ((flags and 1) != 0) targetLatency else null
        // The non-null assertion holds because bit 1 is set only after a non-nullable decode has
        // assigned catchupConfig.
        val catchup = if ((flags and 2) != 0) catchupConfig!! else TargetSynchronizationConfig(1.2f)
        val fallback = if ((flags and 4) != 0) fallbackConfig!! else TargetSynchronizationConfig(0.95f)
        // For example, input holding only minTimeShiftBufferDepth -20 sets flags to 8, giving a
        // null target, the two default configs, and -20.0.
        val min = if ((flags and 8) != 0) minTimeShiftBufferDepth else -40.0
        return SourceLiveConfig(target, catchup, fallback, min)
    }

    override fun serialize(encoder: Encoder, value: SourceLiveConfig) {
        val descriptor = this.descriptor

        val compositeEncoder = encoder.beginStructure(descriptor)

        val targetLatency: Double? = value.targetLatency
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || targetLatency != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, Double.serializer(), targetLatency)
        }

        val catchupConfig =  value.catchupConfig
        // Compared with a newly built default via equals, so a catch-up config equal to the 1.2f
        // default is left out and decoding rebuilds it.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || catchupConfig != TargetSynchronizationConfig(1.2f)) {
            compositeEncoder.encodeSerializableElement(descriptor, 1, ContextualSerializer(TargetSynchronizationConfig::class, null, arrayOf()), catchupConfig)
        }

        val fallbackConfig =  value.fallbackConfig
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || fallbackConfig != TargetSynchronizationConfig(0.95f)) {
            compositeEncoder.encodeSerializableElement(descriptor, 2, ContextualSerializer(TargetSynchronizationConfig::class, null, arrayOf()), fallbackConfig)
        }

        val minTimeShiftBufferDepth: Double =  value.minTimeShiftBufferDepth
        // Exact double comparison: only -40.0 itself is treated as the default and omitted.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || minTimeShiftBufferDepth != -40.0) {
            compositeEncoder.encodeDoubleElement(descriptor, 3, minTimeShiftBufferDepth)
        }

        compositeEncoder.endStructure(descriptor)
    }
}
