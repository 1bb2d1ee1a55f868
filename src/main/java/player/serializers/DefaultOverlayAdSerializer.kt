/*
 * Write-only serializer for DefaultOverlayAd. serialize copies width, height, id, mediaFileUrl,
 * clickThroughUrl and data into a DefaultOverlayAdSurrogate and lets that class's generated
 * serializer encode it. deserialize always ends in a throw.
 */
package player.serializers

import ad.DefaultOverlayAd
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Suppress("NestedBlockDepth")
internal object DefaultOverlayAdSerializer : KSerializer<DefaultOverlayAd> {

    /**
     * Borrowing the surrogate's descriptor keeps the declared shape identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = DefaultOverlayAdSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): DefaultOverlayAd {
        throw hd.k_2("Deserializing DefaultOverlayAd not implemented", 0)
    }

    override fun serialize(encoder: Encoder, value: DefaultOverlayAd) {
        val surrogate = DefaultOverlayAdSurrogate(
            value.width,
            value.height,
            value.id,
            value.mediaFileUrl,
            value.clickThroughUrl,
            value.data,
        )

        encoder.encodeSerializableValue(DefaultOverlayAdSurrogate.serializer(), surrogate)
    }
}
