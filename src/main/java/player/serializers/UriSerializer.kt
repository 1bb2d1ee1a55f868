package player.serializers

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.playback3.PlaybackUtils

/**
 * Custom Serializer to serialize [Uri] to a string and deserialize it back to a
 * [Uri].
 */
internal object UriSerializer : KSerializer<Uri> {
    /**
     * A Uri travels as its plain string form, so a JSON schema sees only a string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Uri", PrimitiveKind.STRING)

    /**
     * Parsing goes through PlaybackUtils.toUri instead of Uri.parse, so the string-to-Uri rules
     * are those of that helper.
     */
    override fun deserialize(decoder: Decoder): Uri {
        val uriString = decoder.decodeString()
        return PlaybackUtils.toUri(uriString)
    }

    override fun serialize(encoder: Encoder, value: Uri) {
        val uriString = value.toString()
        encoder.encodeString(uriString)
    }
}
