/*
 * Writes a DefaultAdConfig by copying its replaceContentDuration into a DefaultAdConfigSurrogate
 * and encoding that surrogate; reading always fails with a SerializationException.
 */
package player.serializers

import ad.DefaultAdConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [DefaultAdConfig].
 */
@Suppress("DEPRECATION")
internal object DefaultAdConfigSerializer : KSerializer<DefaultAdConfig> {
    /**
     * The surrogate's descriptor is reused so the format sees the same shape that serialize emits.
     */
    override val descriptor: SerialDescriptor = DefaultAdConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): DefaultAdConfig {
        throw SerializationException("Deserializing DefaultAdConfig is not implemented")
    }

    override fun serialize(encoder: Encoder, value: DefaultAdConfig) {
        encoder.encodeSerializableValue(
            DefaultAdConfigSurrogate.serializer(),
            DefaultAdConfigSurrogate(
                replaceContentDuration = value.replaceContentDuration,
            ),
        )
    }
}
