// Uses serialization internals that plugin-generated serializers normally reach.
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializes LiveConfig as four optional elements whose defaults are null, an empty list, -1.0 and
 * -40.0. serialize omits any element equal to its default unless the format asks for defaults.
 * deserialize restores the same defaults for whatever is absent, so both sides must keep these
 * constants identical.
 */
internal object LiveConfigSerializer : KSerializer<LiveConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LiveConfig", null, 4).apply {
        addElement("lowLatencyConfig", true)
        addElement("synchronization", true)
        addElement("liveEdgeOffset", true)
        addElement("minTimeShiftBufferDepth", true)
    }

    override fun deserialize(decoder: Decoder): LiveConfig {
        var mask = 0
        // These starting values are the element defaults; an absent element keeps them.
        var liveEdgeOffset = -1.0
        var minTimeShift = -40.0
        var lowLatencyConfig: LowLatencyConfig? = null
        var synchronizationConfig: List<SynchronizationConfigEntry> = emptyList()
        val decInput = decoder.beginStructure(descriptor)

        // The label lets the DECODE_DONE branch leave the loop directly from inside the when.
        loop@ while (true) {
            val idx = decInput.decodeElementIndex(descriptor)

            when (idx) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // Contextual with no fallback: a LowLatencyConfig serializer has to be
                    // registered in the decoder's module for a non-null value to be read.
                    lowLatencyConfig = decInput.decodeNullableSerializableElement(
                        descriptor,
                        idx,
                        ContextualSerializer(LowLatencyConfig::class, null, emptyArray()),
                        lowLatencyConfig
                    )
                    mask = mask or 0x00000001
                }
                1 -> {
                    // Each list entry goes through a contextual SynchronizationConfigEntry
                    // serializer, which likewise has to be registered in the module.
                    synchronizationConfig = decInput.decodeSerializableElement(
                        descriptor,
                        idx,
                        ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())),
                        synchronizationConfig
                    )
                    mask = mask or 0x00000002
                }
                2 -> {
                    liveEdgeOffset = decInput.decodeDoubleElement(descriptor, idx)
                    mask = mask or 0x00000004
                }
                3 -> {
                    minTimeShift = decInput.decodeDoubleElement(descriptor, idx)
                    mask = mask or 0x00000008
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        decInput.endStructure(descriptor)

        // Each bit test puts the default back for an element that was not read. For example, mask
        // 0b0101 leaves synchronization as an empty list and minTimeShift as -40.0, while keeping
        // the decoded lowLatencyConfig and liveEdgeOffset.
        if ((mask and 1) == 0) {
            lowLatencyConfig = null
        }

        if ((mask and 2) == 0) {
            synchronizationConfig = emptyList()
        }

        if ((mask and 4) == 0) {
            liveEdgeOffset = -1.0
        }

        if ((mask and 8) == 0) {
            minTimeShift = -40.0
        }

        // Arguments follow descriptor order: lowLatencyConfig, synchronization, liveEdgeOffset,
        // minTimeShiftBufferDepth.
        return LiveConfig(lowLatencyConfig, synchronizationConfig, liveEdgeOffset, minTimeShift)
    }

    override fun serialize(encoder: Encoder, value: LiveConfig) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)

        // A null lowLatencyConfig equals its default and is skipped unless the format encodes
        // defaults.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || null != value.lowLatencyConfig) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LowLatencyConfig::class, null, emptyArray()),
                value.lowLatencyConfig
            )
        }

        // List equality compares contents, so any empty synchronization list, not only emptyList
        // itself, counts as the default and is left out.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.synchronization != emptyList<SynchronizationConfigEntry>()) {
            compositeEncoder.encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())),
                value.synchronization
            )
        }

        // compareTo tests for exact equality with -1.0: for example, 5.0 is written and -1.0 is
        // omitted, while NaN differs from -1.0 and is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.liveEdgeOffset.compareTo(-1.0) != 0) {
            compositeEncoder.encodeDoubleElement(descriptor, 2, value.liveEdgeOffset)
        }

        // Same rule with -40.0: a depth of -40.0 is left out and decodes back to -40.0 through the
        // default.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.minTimeShiftBufferDepth.compareTo(-40.0) != 0) {
            compositeEncoder.encodeDoubleElement(descriptor, 3, value.minTimeShiftBufferDepth)
        }

        compositeEncoder.endStructure(descriptor)
    }
}
