/*
 * Serializes OfflineContent by copying game, contentID and rootFolder into an
 * OfflineContentSurrogate and delegating to that surrogate's generated serializer, whose
 * descriptor this object exposes as its own. Decoding reverses the path, rebuilding the value
 * through OfflineContent.CREATOR.createOfflineContent from the decoded surrogate fields.
 */
package player.serializers

import com.bitmovin.player.offline.OfflineContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object OfflineContentSerializer : KSerializer<OfflineContent> {
    override val descriptor: SerialDescriptor =
        OfflineContentSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OfflineContent) {
        val surrogate = OfflineContentSurrogate(
            value.game,
            value.contentID,
            value.rootFolder,
        )

        encoder.encodeSerializableValue(OfflineContentSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): OfflineContent {
        val surrogate = decoder.decodeSerializableValue(OfflineContentSurrogate.serializer())

        return OfflineContent.CREATOR.createOfflineContent(
            surrogate.game,
            surrogate.rootFolder,
            surrogate.contentID,
        )
    }
}
