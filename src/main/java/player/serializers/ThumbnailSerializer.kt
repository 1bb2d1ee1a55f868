/*
 * Converts a player Thumbnail, imported under the alias AdBreak, to and from ImageCue. It reuses
 * ImageCue's descriptor and serializer, so the encoded form is exactly an ImageCue.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.media.thumbnail.Thumbnail as AdBreak

object ThumbnailSerializer : KSerializer<AdBreak> {
    override val descriptor: SerialDescriptor = ImageCue.Companion.serializer().descriptor

    override fun deserialize(decoder: Decoder): AdBreak {
        val cue = decoder.decodeSerializableValue(ImageCue.Companion.serializer())
        // The mapping is positional: startTime and endTime give start and end, and left, top,
        // right and bottom give x, y, width and height, followed by uri and text.
        return AdBreak(cue.startTime, cue.endTime, cue.left, cue.top, cue.right, cue.bottom, cue.uri, cue.text)
    }

    override fun serialize(encoder: Encoder, value: AdBreak) {
        // This is the reverse of the mapping in deserialize, and the order of the properties must
        // stay in step with it.
        val bannerCue = ImageCue(value.start, value.end, value.x, value.y, value.width, value.height, value.uri, value.text)
        encoder.encodeSerializableValue(ImageCue.Companion.serializer(), bannerCue)
    }
}
