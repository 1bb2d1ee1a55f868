/*
 * Makes PlayerWarningCode a string primitive for kotlinx.serialization. The STRING descriptor and
 * the encoder agree, so JSON output shows only the warning's code text.
 */
package player.serializers

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Write-only serializer: a player warning code is written as its code string.
 */
object PlayerWarningCodeSerializer : KSerializer<PlayerWarningCode> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PlayerWarningCode", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): PlayerWarningCode {
        // Decoding always throws, so a warning code never comes back from stored or received data.
        throw NotImplementedError("Deserialization of PlayerWarningCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: PlayerWarningCode) {
        encoder.encodeString(value.code)
    }
}
