/*
 * Plugs SourceErrorCode into kotlinx.serialization as a primitive string. The descriptor declares
 * the STRING kind and serialize emits the value's code, so formats treat the field like any other
 * string.
 */
package player.serializers

import com.bitmovin.player.api.deficiency.SourceErrorCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Write-only serializer: a source error code is written as its code string.
 */
object ErrorCodeSerializer : KSerializer<SourceErrorCode> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SourceErrorCode", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): SourceErrorCode {
        // Any format asked to decode a SourceErrorCode fails here, so models holding one can only
        // be encoded.
        throw NotImplementedError("Deserialization of SourceErrorCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: SourceErrorCode) {
        encoder.encodeString(value.code)
    }
}
