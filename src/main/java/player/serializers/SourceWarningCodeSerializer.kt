package player.serializers

import app.lifecycle.DurationConverter
import descriptors.PrimitiveKind
import descriptors.SerialDescriptor
import encoding.Decoder
import encoding.Encoder
import errors.SourceErrorCode
import serialization.KSerializer

/**
 * Serialize-only: the numeric code is written, and decoding always throws NotImplementedError.
 */
internal object SourceWarningCodeSerializer : KSerializer<SourceErrorCode> {
    override val descriptor: SerialDescriptor = DurationConverter.primitiveDescriptor("SourceWarningCode", PrimitiveKind.h)
    override fun deserialize(decoder: Decoder): SourceErrorCode {
        throw NotImplementedError("Deserialization of SourceWarningCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: SourceErrorCode) {
        encoder.p(value.code)
    }
}
