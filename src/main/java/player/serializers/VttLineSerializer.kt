/*
 * Writes a VttLine as a bare value rather than a structure: a VttLineNumber becomes its integer,
 * and any other VttLine becomes the string "auto".
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object VttLineSerializer : KSerializer<VttLine> {
    override val descriptor: SerialDescriptor = VttLine.serializer().descriptor

    override fun serialize(encoder: Encoder, value: VttLine) {
        when (value) {
            is VttLineNumber -> encoder.encodeInt(value.lineNumber)
            else -> encoder.encodeString("auto")
        }
    }
    override fun deserialize(decoder: Decoder): VttLine {
        throw NotImplementedError("Deserializing VttLine not implemented")
    }
}
