/*
 * Writes a player error code as its code string under a primitive STRING descriptor. Decoding is
 * not supported, and any deserialize call throws NotImplementedError.
 */
package player.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode as ErrorCategory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PlayerErrorCodeSerializer : KSerializer<ErrorCategory> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PlayerErrorCode", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ErrorCategory {
        throw NotImplementedError("Deserialization of PlayerErrorCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: ErrorCategory) {
        // Only the code string is written, so nothing else about the value survives encoding.
        encoder.encodeString(value.code)
    }
}
