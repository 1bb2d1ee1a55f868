/*
 * Serializes the muted event, which carries no data, as an empty structure and builds a fresh
 * instance when decoding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.Muted as MutedEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MutedEventSerializer : KSerializer<MutedEvent> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Muted", null, 0)

    override fun deserialize(decoder: Decoder): MutedEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // No element index is valid here, so anything other than DECODE_DONE is rejected as
            // unknown.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        // Nothing is read from the input; each call returns a new event.
        return MutedEvent()
    }

    override fun serialize(encoder: Encoder, value: MutedEvent) {
        // Opening and closing the structure is still needed for the format to emit its delimiters.
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
