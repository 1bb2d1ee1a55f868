/*
 * Serializes AdvertisingConfig by wrapping its schedule in a ScheduleSurrogate inside an
 * AdvertisingConfigSurrogate and handing that to the surrogate's serializer. Decoding is not
 * supported and throws.
 */
package player.serializers

import com.bitmovin.player.api.advertising.AdvertisingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdvertisingConfigSerializer : KSerializer<AdvertisingConfig> {
    /**
     * Reusing the surrogate's descriptor keeps the declared shape identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = AdvertisingConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): AdvertisingConfig {
        // only the serialization direction is supported
        throw NotImplementedError("Deserializing AdvertisingConfig not implemented")
    }

    override fun serialize(encoder: Encoder, value: AdvertisingConfig) {
        encoder.encodeSerializableValue(
            AdvertisingConfigSurrogate.serializer(),
            AdvertisingConfigSurrogate(ScheduleSurrogate(value.schedule)),
        )
    }
}
