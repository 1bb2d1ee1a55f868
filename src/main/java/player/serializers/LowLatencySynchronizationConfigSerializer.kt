/*
 * Converts LowLatencySynchronizationConfig to and from a three-element structure.
 * playbackRateThreshold and seekThreshold are optional with defaults of 1.0 and 4.0, and
 * playbackRate is required. Decoding gathers elements by index in any order, fills in the two
 * defaults and fails when playbackRate is absent. Encoding mirrors this: it writes the thresholds
 * only when they differ from those defaults or the format encodes defaults, and always writes
 * playbackRate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object LowLatencySynchronizationConfigSerializer : KSerializer<LowLatencySynchronizationConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.live.LowLatencySynchronizationConfig",
        null,
        3,
    ).apply {
        // Indices 0, 1 and 2 map to playbackRateThreshold, seekThreshold and playbackRate. Both
        // methods use these indices.
        addElement("playbackRateThreshold", true)
        addElement("seekThreshold", true)
        addElement("playbackRate", false)
    }

    override fun deserialize(decoder: Decoder): LowLatencySynchronizationConfig {
        return decoder.decodeStructure(descriptor) {
            var playbackRateThreshold: Double? = null
            var seekThreshold: Double? = null
            var playbackRate: Float? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> playbackRateThreshold = decodeDoubleElement(descriptor, 0)
                    1 -> seekThreshold = decodeDoubleElement(descriptor, 1)
                    // playbackRate is read as a Float, while both thresholds are Doubles.
                    2 -> playbackRate = decodeFloatElement(descriptor, 2)
                    else -> throw UnknownFieldException(index)
                }
            }

            // Example: input with only playbackRate 1.2 yields thresholds 1.0 and 4.0. Input
            // without playbackRate raises MissingFieldException naming that element.
            LowLatencySynchronizationConfig(
                playbackRateThreshold = playbackRateThreshold ?: 1.0,
                seekThreshold = seekThreshold ?: 4.0,
                playbackRate = playbackRate ?: throw MissingFieldException("playbackRate", descriptor.serialName)
            )
        }
    }

    override fun serialize(encoder: Encoder, value: LowLatencySynchronizationConfig) {
        encoder.encodeStructure(descriptor) {
            // These default checks must use the same constants as the decode fallbacks. Otherwise
            // an omitted value would decode to something different.
            if (shouldEncodeElementDefault(descriptor, 0) || value.playbackRateThreshold != 1.0) {
                encodeDoubleElement(descriptor, 0, value.playbackRateThreshold)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.seekThreshold != 4.0) {
                encodeDoubleElement(descriptor, 1, value.seekThreshold)
            }
            // Written unconditionally because deserialize has no fallback for it.
            encodeFloatElement(descriptor, 2, value.playbackRate)
        }
    }
}
