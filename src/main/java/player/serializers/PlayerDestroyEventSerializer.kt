/*
 * Serializes the Destroy player event as an empty structure. It deserializes by checking that the
 * structure holds no elements and then creating a new Destroy event. The descriptor declares zero
 * fields, so both directions agree on the empty shape.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import com.bitmovin.player.api.event.PlayerEvent.Destroy as PlayerDestroyEvent

@OptIn(InternalSerializationApi::class)
internal object PlayerDestroyEventSerializer : KSerializer<PlayerDestroyEvent> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Destroy", null, 0)

    override fun deserialize(decoder: Decoder): PlayerDestroyEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // One call is enough: with no declared elements, DECODE_DONE is the only answer accepted.
        val index: Int = compositeDecoder.decodeElementIndex(descriptor)
        if (index != CompositeDecoder.DECODE_DONE) {
            throw SerializationException("An unknown field for index $index")
        } else {
            compositeDecoder.endStructure(descriptor)
            // Each successful decode builds its own Destroy instance.
            return PlayerDestroyEvent()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerDestroyEvent) {
        // The output holds only the structure's opening and closing.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
