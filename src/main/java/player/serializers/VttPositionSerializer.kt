/*
 * Writes a VttPosition as a bare value: a VttPositionNumber becomes its int position, and any
 * other VttPosition becomes the string "auto". Reading is not supported, since deserialize always
 * throws NotImplementedError.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import player.subtitles.VttPosition
import player.subtitles.VttPositionNumber

object VttPositionSerializer : KSerializer<VttPosition> {
  override val descriptor: SerialDescriptor = VttPosition.Companion.serializer().descriptor

  override fun deserialize(decoder: Decoder): VttPosition = throw NotImplementedError("Deserializing VttPosition not implemented")

  override fun serialize(encoder: Encoder, value: VttPosition) {
    if (value is VttPositionNumber) {
      encoder.encodeInt(value.position)
    } else {
      encoder.encodeString("auto")
    }
  }
}
