/*
 * Serializes LicensingConfig as a structure with one optional Int element, delay, through internal
 * kotlinx descriptor APIs. Encoding can leave delay out, and decoding restores 0 for an absent
 * key. A config with delay 0 therefore round-trips as an empty object when defaults are not
 * encoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.LicensingConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object LicensingConfigSerializer : KSerializer<LicensingConfig> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.LicensingConfig", null, 1).apply {
        // Marked optional, so decoding accepts input without delay instead of reporting a missing
        // field.
        addElement("delay", true)
    }

    override fun serialize(encoder: Encoder, value: LicensingConfig) {
        val composite = encoder.beginStructure(descriptor)
        // The delay is only written when it differs from its default of 0 or defaults are encoded
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.delay != 0) {
            composite.encodeIntElement(descriptor, 0, value.delay)
        }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LicensingConfig {
        val composite = decoder.beginStructure(descriptor)
        var delay: Int? = null
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                // Only index 0 is declared; any other index reported by the decoder raises
                // UnknownFieldException below.
                0 -> delay = composite.decodeIntElement(descriptor, 0)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Example: {} decodes to LicensingConfig(0) and {"delay":5} decodes to LicensingConfig(5).
        return LicensingConfig(delay ?: 0)
    }
}
