/*
 * Serializes the viewing-direction-change event as an empty structure and decodes such a structure
 * into a new event, with no data carried either way.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChange as VrViewingDirectionChangeEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VrViewingDirectionChangeEventSerializer : KSerializer<VrViewingDirectionChangeEvent> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChange", null, 0)

    override fun deserialize(decoder: Decoder): VrViewingDirectionChangeEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Every index other than DECODE_DONE throws because the descriptor has no elements.
        while (true) {
            when (val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                // An unlabeled break in a when inside a loop exits the while loop itself, so no
                // label is needed.
                CompositeDecoder.DECODE_DONE -> break;
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }

        // Called only after DECODE_DONE, which lets the decoder finish the structure before the
        // event is built.
        compositeDecoder.endStructure(descriptor)
        return VrViewingDirectionChangeEvent()
    }

    override fun serialize(encoder: Encoder, value: VrViewingDirectionChangeEvent) {
        // The value is ignored, and every event yields the same empty output.
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
