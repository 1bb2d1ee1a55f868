/*
 * Converts a thumbnail track through ThumbnailTrackSurrogate, sharing the surrogate's descriptor
 * so both directions use the same schema.
 */
package player.serializers

import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer

internal object ThumbnailTrackSerializer : KSerializer<ThumbnailTrack> {
    override val descriptor: SerialDescriptor = ThumbnailTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ThumbnailTrack {
        val surrogate = decoder.decodeSerializableValue(ThumbnailTrackSurrogate.serializer())
        var track : ThumbnailTrack

        if (surrogate.id == null) {
            // The url must be present, because a null url throws NullPointerException from !!. A
            // null id produces a track with a null id.
            track = ThumbnailTrack(surrogate.url!!, null)
        } else {
            track = ThumbnailTrack(surrogate.url!!, surrogate.id)
        }

        return track
    }

    override fun serialize(encoder: Encoder, value: ThumbnailTrack) {
        // e, a and d are passed to the surrogate positionally, in that order.
        encoder.encodeSerializableValue(ThumbnailTrackSurrogate.serializer(), ThumbnailTrackSurrogate(value.e, value.a, value.d))
    }
}
