package player.serializers

import com.bitmovin.player.api.advertising.AdItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an ad item of the schedule: with one source as [SingleSourceAdItemSurrogate], with
 * several (a waterfall) as [MultiSourceAdItemSurrogate] carrying every tag in order.
 * Serialization only.
 */
object AdItemSerializer : KSerializer<AdItem> {
    override val descriptor: SerialDescriptor = SingleSourceAdItemSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): AdItem {
        throw NotImplementedError("Deserializing AdItem not implemented")
    }

    override fun serialize(encoder: Encoder, value: AdItem) {
        val first = value.sources.first()
        if (value.sources.size == 1) {
            encoder.encodeSerializableValue(
                SingleSourceAdItemSurrogate.serializer(),
                SingleSourceAdItemSurrogate(first.type, value.position, first.tag),
            )
        } else {
            encoder.encodeSerializableValue(
                MultiSourceAdItemSurrogate.serializer(),
                MultiSourceAdItemSurrogate(first.type, value.position, value.sources.map { it.tag }),
            )
        }
    }
}
