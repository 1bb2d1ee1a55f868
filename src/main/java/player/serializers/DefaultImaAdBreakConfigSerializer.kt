/*
 * Lets DefaultImaAdBreakConfig be encoded by copying six of its properties into a
 * DefaultImaAdBreakConfigSurrogate and passing that to the surrogate's generated serializer.
 */
package player.serializers

import ads.ima.DefaultImaAdBreakConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An [KSerializer] that allows us to serialize [DefaultImaAdBreakConfig] through [DefaultImaAdBreakConfigSurrogate].
 */
internal object DefaultImaAdBreakConfigSerializer : KSerializer<DefaultImaAdBreakConfig> {
    /**
     * Reusing the surrogate's descriptor keeps the shape this serializer declares identical to
     * what serialize writes.
     */
    override val descriptor: SerialDescriptor = DefaultImaAdBreakConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): DefaultImaAdBreakConfig {
        throw hd.k_2("Deserializing DefaultImaAdBreakConfig is not implemented", 0)
    }

    override fun serialize(encoder: Encoder, value: DefaultImaAdBreakConfig) {
        // Only these six properties are written, each copied unchanged from the config.
        val surrogate =
            DefaultImaAdBreakConfigSurrogate(
                replaceContentDuration = value.replaceContentDuration,
                skippableAfter = value.skippableAfter,
                id = value.id,
                position = value.position,
                tag = value.tag,
                fallbackTags = value.fallbackTags,
            )
        encoder.encodeSerializableValue(DefaultImaAdBreakConfigSurrogate.serializer(), surrogate)
    }
}
