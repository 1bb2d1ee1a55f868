/*
 * Writes an offline warning code as one plain string, taken from its code property, under a STRING
 * primitive descriptor so that formats emit a scalar instead of an object.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.deficiency.OfflineWarningCode

object OfflineWarningCodeSerializer : KSerializer<OfflineWarningCode> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("OfflineWarningCode", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): OfflineWarningCode =
        throw NotImplementedError("Deserialization of OfflineWarningCode not implemented")

    override fun serialize(encoder: Encoder, value: OfflineWarningCode) {
        // Only the code text is emitted; no other property of the value reaches the output.
        encoder.encodeString(value.code)
    }
}
