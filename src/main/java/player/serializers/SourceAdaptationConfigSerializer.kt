/*
 * Maps SourceAdaptationConfig to a structure with one optional, nullable Float element. Encoding
 * skips the element when it is null unless the format asks for defaults. Decoding treats an absent
 * key like null, so a config without a bandwidth fraction round-trips as an empty object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.source.SourceAdaptationConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object SourceAdaptationConfigSerializer : KSerializer<SourceAdaptationConfig> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.source.SourceAdaptationConfig", null, 1).apply {
        // Optional, so input without this key decodes to SourceAdaptationConfig(null) instead of
        // failing.
        addElement("bandwidthFractionAvailableToUse", true)
    }

    override fun serialize(encoder: Encoder, value: SourceAdaptationConfig) {
        encoder.beginStructure(descriptor).run {
            // Only written when set or defaults are encoded
            if (shouldEncodeElementDefault(descriptor, 0) || value.bandwidthFractionAvailableToUse != null) {
                // When defaults are encoded and the value is null, the nullable call writes an
                // explicit null, e.g. {"bandwidthFractionAvailableToUse":null} in JSON.
                encodeNullableSerializableElement(descriptor, 0, Float.serializer(), value.bandwidthFractionAvailableToUse)
            }
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder) = decoder.beginStructure(descriptor).run {
        var bandwidthFraction: Float? = null
        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                // Accepts either a number or an explicit null;
                // {"bandwidthFractionAvailableToUse":0.5} yields 0.5f.
                0 -> bandwidthFraction = decodeNullableSerializableElement(descriptor, 0, Float.serializer(), bandwidthFraction)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(i)
            }
        }
        endStructure(descriptor)
        SourceAdaptationConfig(bandwidthFraction)
    }
}
