/*
 * Converts a LowLatencyConfig to and from a structure with three optional elements: the target
 * latency, the catch-up config and the fall-back config. The last two are synchronization configs
 * resolved through contextual serializers. Decoding records in a bit mask which elements appeared
 * and uses defaults for the rest: 5.0, playback rate 1.2 and playback rate 0.95. Encoding leaves
 * out any element equal to that same default unless the format asks for defaults, so decoding the
 * output restores the same values. Index i, mask bit 1 shl i and descriptor position link both
 * methods and must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object LowLatencyConfigSerializer : KSerializer<LowLatencyConfig> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.live.LowLatencyConfig") {
            element("targetLatency", Double.serializer().descriptor, isOptional = true)
            // No fallback serializer is given, so the format's serializers module must supply one
            // for LowLatencySynchronizationConfig, or this element cannot be encoded or decoded.
            element(
                "catchupConfig",
                ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()).descriptor,
                isOptional = true
            )
            element(
                "fallbackConfig",
                ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()).descriptor,
                isOptional = true
            )
        }

    override fun deserialize(decoder: Decoder): LowLatencyConfig {
        val composite = decoder.beginStructure(descriptor)
        // Only a placeholder: if element 0 never appears, the result uses 5.0, not this value.
        var targetLatency = 0.0
        var catchupConfig: LowLatencySynchronizationConfig? = null
        var fallbackConfig: LowLatencySynchronizationConfig? = null
        // Bit mask of the elements that were read; missing ones take their defaults
        var seen = 0

        while (true) {
            val index = composite.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            when (index) {
                0 -> {
                    targetLatency = composite.decodeDoubleElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    // The current value, which is null unless the element came earlier, is passed
                    // as the previous value for formats that merge repeated elements.
                    catchupConfig = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                        catchupConfig
                    )
                    seen = seen or 0x2
                }
                2 -> {
                    fallbackConfig = composite.decodeSerializableElement(
                        descriptor,
                        2,
                        ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                        fallbackConfig
                    )
                    seen = seen or 0x4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)

        // Example: input holding only catchupConfig gives seen = 0x2, so targetLatency becomes 5.0
        // and fallbackConfig gets rate 0.95, while catchupConfig keeps the decoded value.
        val resultTargetLatency = if ((seen and 0x1) == 0) 5.0 else targetLatency
        // The !! holds because bit 0x2 is set only after the element was decoded into
        // catchupConfig.
        val resultCatchupConfig =
            if ((seen and 0x2) == 0) LowLatencySynchronizationConfig(playbackRate = 1.2f) else catchupConfig!!
        val resultFallbackConfig =
            if ((seen and 0x4) == 0) LowLatencySynchronizationConfig(playbackRate = 0.95f) else fallbackConfig!!
        return LowLatencyConfig(resultTargetLatency, resultCatchupConfig, resultFallbackConfig)
    }

    override fun serialize(encoder: Encoder, value: LowLatencyConfig) {
        val composite = encoder.beginStructure(descriptor)
        val targetLatency = value.targetLatency
        // A value of exactly 5.0 is left out unless the format encodes defaults; any other value,
        // NaN included, is written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || targetLatency.compareTo(5.0) != 0) {
            composite.encodeDoubleElement(descriptor, 0, targetLatency)
        }
        val catchupConfig = value.catchupConfig
        // A new default instance is built for each comparison, so the default is recognised only
        // if LowLatencySynchronizationConfig's equals compares by value.
        if (composite.shouldEncodeElementDefault(descriptor, 1) ||
            catchupConfig != LowLatencySynchronizationConfig(playbackRate = 1.2f)
        ) {
            composite.encodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                catchupConfig
            )
        }
        val fallbackConfig = value.fallbackConfig
        if (composite.shouldEncodeElementDefault(descriptor, 2) ||
            fallbackConfig != LowLatencySynchronizationConfig(playbackRate = 0.95f)
        ) {
            composite.encodeSerializableElement(
                descriptor,
                2,
                ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                fallbackConfig
            )
        }
        // Closing must follow all element writes so the format ends the object after the last
        // element it chose to write.
        composite.endStructure(descriptor)
    }
}
