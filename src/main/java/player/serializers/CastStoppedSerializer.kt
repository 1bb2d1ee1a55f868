/*
 * Serializer for the cast-stopped player event, which carries no data and is written as an empty
 * structure; decoding only checks that the structure really is empty before creating a new event.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import com.bitmovin.player.api.event.PlayerEvent.CastStopped as CastStoppedEvent

object CastStoppedSerializer : KSerializer<CastStoppedEvent> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStopped", null, 0)

  override fun serialize(encoder: Encoder, value: CastStoppedEvent) {
    val desc = descriptor
    val fmt = encoder.beginStructure(desc)
    fmt.endStructure(desc)
  }

  override fun deserialize(decoder: Decoder): CastStoppedEvent {
    val desc = descriptor
    val dec = decoder.beginStructure(desc)
    // One index read is enough: with zero declared elements the only valid answer is DECODE_DONE,
    // and any other index throws UnknownFieldException.
    val index = dec.decodeElementIndex(desc)
    if (index != CompositeDecoder.DECODE_DONE) {
      throw UnknownFieldException(index)
    }
    dec.endStructure(desc)
    return CastStoppedEvent()
  }
}
