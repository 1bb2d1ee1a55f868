/*
 * Writes a CommentFrame by copying its frame id, language, description and text into a
 * CommentFrameSurrogate and encoding that with the surrogate's own serializer.
 */
package player.serializers

import id3.frame.CommentFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CommentFrameSerializer : KSerializer<CommentFrame> {

  /**
   * Reusing the surrogate's descriptor keeps the declared schema identical to what serialize
   * actually writes.
   */
  override val descriptor = CommentFrameSurrogate.serializer().descriptor

  override fun serialize(encoder: Encoder, value: CommentFrame) {
    val id = value.frameId
    val language = value.language
    val description = value.description
    val text = value.text
    val commentFrameSurrogate = CommentFrameSurrogate(language, description, text, id)
    encoder.encodeSerializableValue(CommentFrameSurrogate.serializer(), commentFrameSurrogate)
  }

  override fun deserialize(decoder: Decoder): CommentFrame {
    throw NotImplementedError("Deserializing CommentFrame not implemented")
  }
}
