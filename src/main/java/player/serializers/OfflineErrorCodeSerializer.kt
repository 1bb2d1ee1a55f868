/*
 * Encodes an OfflineErrorCode as a single string, its code property. The primitive STRING
 * descriptor tells formats to treat the value as a plain string rather than a structure.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.deficiency.OfflineErrorCode

object OfflineErrorCodeSerializer : KSerializer<OfflineErrorCode> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("OfflineErrorCode", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): OfflineErrorCode {
        throw NotImplementedError("Deserialization of OfflineErrorCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: OfflineErrorCode) {
        // Only the code is written, so the encoded value is a bare string such as a JSON string
        // literal.
        encoder.encodeString(value.code)
    }
}
