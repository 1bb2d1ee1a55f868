/*
 * Maps the CastPaused event to an empty structure. serialize opens and closes a structure with no
 * elements. deserialize accepts only such a structure and returns a new CastPaused each time.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object CastPausedSerializer : KSerializer<PlayerEvent.CastPaused> {
    /**
     * Zero elements, so the descriptor has no names to match against input keys.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastPaused",
        null,
        0
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPaused {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        decodeLoop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                // No element index is valid, so anything other than DECODE_DONE throws
                // UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break@decodeLoop
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)

        // Nothing is read from the input, so every decoded event is a separate, identical
        // instance.
        return PlayerEvent.CastPaused()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPaused) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)

        compositeEncoder.endStructure(descriptor)
    }
}
