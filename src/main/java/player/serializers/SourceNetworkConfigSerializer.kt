/*
 * Converts SourceNetworkConfig to and from a structure with no elements, using
 * kotlinx.serialization. serialize opens and closes an empty structure. deserialize reads until
 * DECODE_DONE and returns a newly constructed SourceNetworkConfig, so no state the value holds is
 * written or restored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package player.serializers

import com.bitmovin.player.api.source.SourceNetworkConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SourceNetworkConfigSerializer : KSerializer<SourceNetworkConfig> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.source.SourceNetworkConfig", null, 0)

    override fun deserialize(decoder: Decoder): SourceNetworkConfig {
        decoder.beginStructure(descriptor).run {
            loop@  while (true) {
                when (val index = decodeElementIndex(descriptor)){
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw (UnknownFieldException(index))
                }
            }
            endStructure(descriptor)
            return SourceNetworkConfig()
        }
    }

    override fun serialize(encoder: Encoder, value: SourceNetworkConfig) {
        encoder.beginStructure(descriptor).run {
            endStructure(descriptor)
        }
    }
}
