/*
 * Converts the player's Active event to and from an empty structure. Serialization opens and
 * immediately closes a structure with no elements. Deserialization accepts only a structure that
 * reports no elements, then returns a new event. The descriptor declares zero elements under the
 * event's full class name. The file-level suppression lets this code use kotlinx.serialization
 * internals such as PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.Active as ActiveEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object ActiveEventSerializer : KSerializer<ActiveEvent> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Active", null, 0)

    override fun serialize(encoder: Encoder, value: ActiveEvent) {
        encoder.beginStructure(descriptor = descriptor).endStructure(descriptor = descriptor)
    }

    override fun deserialize(decoder: Decoder): ActiveEvent = decoder.decodeStructure(descriptor = descriptor) {
        // The index is read only once, before the loop. The loop then either breaks on DECODE_DONE
        // or throws on any other index, so it makes at most one pass.
        var index = decodeElementIndex(descriptor = descriptor)

        while (true) {
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }

        ActiveEvent()
    }
}
