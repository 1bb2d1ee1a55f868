/*
 * Serializes the FullscreenDisabled event as an empty structure with no elements. deserialize
 * creates a fresh event and then reads a single element index. Any index other than DECODE_DONE
 * raises UnknownFieldException, so only an empty object is accepted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object FullscreenDisabledSerializer : KSerializer<PlayerEvent.FullscreenDisabled> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenDisabled", null, 0)

  override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenDisabled {
    // The event is built before the input is checked, but it is returned only if the structure
    // holds no fields and endStructure completes.
    return PlayerEvent.FullscreenDisabled().also { decoder.beginStructure(descriptor).run { decodeElementIndex(descriptor).run { if (this != CompositeDecoder.DECODE_DONE) { throw UnknownFieldException(this) } }; endStructure(descriptor) } }
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenDisabled) {
    encoder.beginStructure(descriptor).run {
      endStructure(descriptor)
    }
  }
}
