/*
 * Writes and reads the experimental bandwidth-meter settings as three optional elements: the
 * estimation mode, a minimum transferred byte count and a preload-hint flag. Serialization omits
 * each element that equals its default unless the format asks for defaults to be encoded.
 * Deserialization restores the same defaults for elements missing from the input, using a bitmask
 * of the elements seen. The defaults are SlidingPercentile(), 512 * 1024 bytes and false, and they
 * appear in both methods, so both must match for a round trip to reproduce the value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.BandwidthEstimationMode
import com.bitmovin.player.api.BandwidthMeterType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
internal object BandwidthMeterTypeSerializer : KSerializer<BandwidthMeterType.Experimental> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.BandwidthMeterType.Experimental"
    ) {
        // The mode is polymorphic, so its concrete subtype is written with its fields and must be
        // known to the format's serializers module to be read back.
        element(
            "bandwidthEstimationMode",
            PolymorphicSerializer(BandwidthEstimationMode::class).descriptor,
            isOptional = true
        )
        element<Long>("minBytesTransferred", isOptional = true)
        element<Boolean>("usePreloadHintsForBandwidthEstimation", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: BandwidthMeterType.Experimental) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) ||
                    value.bandwidthEstimationMode != BandwidthEstimationMode.SlidingPercentile()) {
                encodeSerializableElement(
                    descriptor, 0, PolymorphicSerializer(BandwidthEstimationMode::class),
                    value.bandwidthEstimationMode
                )
            }
            if (shouldEncodeElementDefault(descriptor, 1) ||
                    value.minBytesTransferred != 512 * 1024L) {
                encodeLongElement(descriptor, 1, value.minBytesTransferred)
            }
            if (shouldEncodeElementDefault(descriptor, 2) ||
                    value.usePreloadHintsForBandwidthEstimation) {
                encodeBooleanElement(descriptor, 2, value.usePreloadHintsForBandwidthEstimation)
            }
        }
    }

    override fun deserialize(decoder: Decoder): BandwidthMeterType.Experimental {
        var bandwidthEstimationMode: BandwidthEstimationMode? = null
        // These initial values are not the defaults; the seen bits below decide whether they or
        // the defaults are used.
        var minBytesTransferred = 0L
        var usePreloadHintsForBandwidthEstimation = false
        // One bit per element that was read
        var seen = 0
        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        bandwidthEstimationMode = decodeSerializableElement(
                            descriptor, 0, PolymorphicSerializer(BandwidthEstimationMode::class),
                            bandwidthEstimationMode
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        minBytesTransferred = decodeLongElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        usePreloadHintsForBandwidthEstimation = decodeBooleanElement(descriptor, 2)
                        seen = seen or 4
                    }
                    else -> {
                        throw UnknownFieldException(i)
                    }
                }
            }
        }
        // For input holding only minBytesTransferred = 1000, seen is 2, which gives
        // SlidingPercentile(), 1000 and false.
        return BandwidthMeterType.Experimental(
            if ((seen and 1) != 0) {
                // Bit 1 is set only after this variable was assigned from the decoder, so it holds
                // the decoded mode here.
                bandwidthEstimationMode!!
            } else {
                BandwidthEstimationMode.SlidingPercentile()
            },
            if ((seen and 2) != 0) minBytesTransferred else 512 * 1024L,
            if ((seen and 4) != 0) {
                usePreloadHintsForBandwidthEstimation
            } else {
                false
            },
        )
    }
}
