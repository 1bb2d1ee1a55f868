package player.serializers

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import androidx.core.net.toUri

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
     * Parsing goes through toUri, that is Uri.parse.
     */
    override fun deserialize(decoder: Decoder): Uri {
        val uriString = decoder.decodeString()
        return uriString.toUri()
    }

    override fun serialize(encoder: Encoder, value: Uri) {
        val uriString = value.toString()
        encoder.encodeString(uriString)
    }
}
