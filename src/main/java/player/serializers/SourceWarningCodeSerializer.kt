/*
 * Writes a source error code as a plain string taken from its code property. The primitive STRING
 * descriptor tells formats to expect a string value rather than an object.
 */
package player.serializers

import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.deficiency.ErrorCode as SourceErrorCode
import kotlinx.serialization.KSerializer

internal object SourceWarningCodeSerializer : KSerializer<SourceErrorCode> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SourceWarningCode", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): SourceErrorCode {
        throw NotImplementedError("Deserialization of SourceWarningCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: SourceErrorCode) {
        // Only code is written, and nothing else from the value reaches the output.
        encoder.encodeString(value.code)
    }
}
