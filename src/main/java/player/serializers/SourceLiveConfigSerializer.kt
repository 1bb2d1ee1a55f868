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

/**
 * Hand-written serializer for SourceLiveConfig; every element is optional, and each one missing
 * from the input gets the default set below.
 */
object SourceLiveConfigSerializer : KSerializer<SourceLiveConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.SourceLiveConfig", null, 4).apply {
            // Element order fixes the indices 0 to 3 that deserialize and serialize match on, so
            // reordering these lines changes the mapping.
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
        var optional0: Double? = null
        var optional: TargetSynchronizationConfig? = null
        var optional1: TargetSynchronizationConfig? = null
        var optional2 = 0.0
        // Elements can arrive in any order; each index is matched here and its bit is set in
        // flags.
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                0 -> {
                    // targetLatency is nullable, so an explicit null in the input is accepted and
                    // kept as null.
                    optional0 = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, Double.serializer(), optional0)
                    flags = flags or 1
                }
                1 -> {
                    optional = compositeDecoder.decodeSerializableElement(descriptor, 1, ContextualSerializer(TargetSynchronizationConfig::class, null, arrayOf()), optional)
                    flags = flags or 2
                }
                2 -> {
                    optional1 = compositeDecoder.decodeSerializableElement(descriptor, 2, ContextualSerializer(TargetSynchronizationConfig::class, null, arrayOf()), optional1)
                    flags = flags or 4
                }
                3 -> {
                    optional2 = compositeDecoder.decodeDoubleElement(descriptor, 3)
                    flags = flags or 8
                }
                else -> {
                    // An index outside 0 to 3 aborts decoding instead of being skipped.
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        val target = if ((flags and 1) != 0) optional0 else null
        // The !! holds because the non-nullable decode for index 1 never stores null once its bit
        // is set.
        val catchup = if ((flags and 2) != 0) optional!! else TargetSynchronizationConfig(1.2f)
        val fallback = if ((flags and 4) != 0) optional1!! else TargetSynchronizationConfig(0.95f)
        // An absent minTimeShiftBufferDepth becomes -40.0, the same value serialize leaves out.
        val min = if ((flags and 8) != 0) optional2 else -40.0
        return SourceLiveConfig(target, catchup, fallback, min)
    }

    override fun serialize(encoder: Encoder, value: SourceLiveConfig) {
        val descriptor = this.descriptor

        val compositeEncoder = encoder.beginStructure(descriptor)

        val optional: Double? = value.targetLatency
        // A null targetLatency is written only when the format asks for defaults, which keeps
        // output small and round-trips to null.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || optional != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, Double.serializer(), optional)
        }

        val optional2 =  value.catchupConfig
        // Default checks use data-class equality, so the constants here must match the ones in
        // deserialize, or an omitted value would read back differently.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || optional2 != TargetSynchronizationConfig(1.2f)) {
            compositeEncoder.encodeSerializableElement(descriptor, 1, ContextualSerializer(TargetSynchronizationConfig::class, null, arrayOf()), optional2)
        }

        val optional3 =  value.fallbackConfig
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || optional3 != TargetSynchronizationConfig(0.95f)) {
            compositeEncoder.encodeSerializableElement(descriptor, 2, ContextualSerializer(TargetSynchronizationConfig::class, null, arrayOf()), optional3)
        }

        val optional4: Double =  value.minTimeShiftBufferDepth
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || optional4 != -40.0) {
            compositeEncoder.encodeDoubleElement(descriptor, 3, optional4)
        }

        compositeEncoder.endStructure(descriptor)
    }
}
