/*
 * Reads and writes AdaptationConfig as a structure of five optional fields. Decoding starts every
 * field at its default and overwrites only the fields present, so missing keys keep their
 * defaults. Encoding skips any field equal to that same default unless the format asks for
 * defaults, so a round trip restores what was left out. The defaults in deserialize and the
 * comparisons in serialize must stay in step, or a skipped value would come back different.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.AdaptationConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object AdaptationConfigSerializer : KSerializer<AdaptationConfig> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.media.AdaptationConfig",
            null,
            5
    ).apply {
        // none of the properties are required
        addElement("initialBandwidthEstimateOverride", true)
        addElement("maxSelectableVideoBitrate", true)
        addElement("allowRebuffering", true)
        addElement("preload", true)
        addElement("qualityStabilityBalance", true)
    }

    /**
     * Unknown element indices throw UnknownFieldException; a key seen twice keeps the last value.
     */
    override fun deserialize(decoder: Decoder): AdaptationConfig {
        var initialBandwidthEstimateOverride: Long? = null
        var maxSelectableVideoBitrate = AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE
        // true and 0.5f here mirror the checks in serialize: allowRebuffering is written only when
        // false, and qualityStabilityBalance only when it differs from 0.5f.
        var allowRebuffering = true
        var preload = AdaptationConfig.DEFAULT_PRELOAD
        var qualityStabilityBalance = 0.5f

        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // Decoded as a nullable Long, so an explicit null in the input leaves the
                    // override null.
                    initialBandwidthEstimateOverride =
                            compositeDecoder.decodeNullableSerializableElement(descriptor, 0, LongSerializer, initialBandwidthEstimateOverride)
                }
                1 -> {
                    maxSelectableVideoBitrate = compositeDecoder.decodeIntElement(descriptor, 1)
                }
                2 -> {
                    allowRebuffering = compositeDecoder.decodeBooleanElement(descriptor, 2)
                }
                3 -> {
                    preload = compositeDecoder.decodeBooleanElement(descriptor, 3)
                }
                4 -> {
                    qualityStabilityBalance = compositeDecoder.decodeFloatElement(descriptor, 4)
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)

        return AdaptationConfig(
                initialBandwidthEstimateOverride,
                maxSelectableVideoBitrate,
                allowRebuffering,
                preload,
                qualityStabilityBalance
        )
    }

    override fun serialize(encoder: Encoder, value: AdaptationConfig) {
        // The apply block runs on the CompositeEncoder, so each encode call and
        // shouldEncodeElementDefault refer to it. endStructure is chained on that same encoder
        // after all five checks.
        encoder.beginStructure(descriptor).apply {
            //region Encode "initialBandwidthEstimateOverride"
            if (shouldEncodeElementDefault(descriptor, 0) || value.initialBandwidthEstimateOverride != null) {
                // A null override is omitted unless defaults are requested, and it reads back as
                // null.
                encodeNullableSerializableElement(descriptor, 0, LongSerializer, value.initialBandwidthEstimateOverride)
            }
            //endregion

            //region Encode "maxSelectableVideoBitrate"
            if (shouldEncodeElementDefault(descriptor, 1) || value.maxSelectableVideoBitrate != AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE) {
                encodeIntElement(descriptor, 1, value.maxSelectableVideoBitrate)
            }
            //endregion

            //region Encode "allowRebuffering"
            if (shouldEncodeElementDefault(descriptor, 2) || !value.isRebufferingAllowed) {
                // Written under the name allowRebuffering from isRebufferingAllowed. For example,
                // true with defaults off writes nothing, and decoding supplies true again.
                encodeBooleanElement(descriptor, 2, value.isRebufferingAllowed)
            }
            //endregion

            //region Encode "preload"
            if (shouldEncodeElementDefault(descriptor, 3) || value.preload != AdaptationConfig.DEFAULT_PRELOAD) {
                encodeBooleanElement(descriptor, 3, value.preload)
            }
            //endregion

            //region Encode "qualityStabilityBalance"
            if (shouldEncodeElementDefault(descriptor, 4) || value.qualityStabilityBalance.compareTo(0.5f) != 0) {
                // Any value whose compareTo with 0.5f is nonzero is written, NaN included; exactly
                // 0.5f is dropped when defaults are off.
                encodeFloatElement(descriptor, 4, value.qualityStabilityBalance)
            }
            //endregion
        }.endStructure(descriptor)
    }
}
