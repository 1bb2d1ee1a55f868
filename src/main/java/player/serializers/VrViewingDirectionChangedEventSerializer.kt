/*
 * Pairs an empty structure with the viewing-direction-changed event. Serializing ignores the
 * event's contents and writes no elements, and deserializing accepts no elements and returns a new
 * event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged as VrViewingDirectionChangedEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VrViewingDirectionChangedEventSerializer : KSerializer<VrViewingDirectionChangedEvent> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged", null, 0)

    override fun deserialize(decoder: Decoder): VrViewingDirectionChangedEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // DECODE_DONE is the only acceptable result; an index would name an element this
            // zero-element descriptor lacks, so it is reported as unknown.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        // Constructed with no arguments, since the input supplies nothing.
        return VrViewingDirectionChangedEvent()
    }

    override fun serialize(encoder: Encoder, value: VrViewingDirectionChangedEvent) {
        // Begin and end are both required even with no elements, so the output is a well-formed
        // empty structure.
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
