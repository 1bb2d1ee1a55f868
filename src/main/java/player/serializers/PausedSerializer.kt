/*
 * Converts the Paused event to and from a structure with one required Double element, "time".
 * deserialize loops until the decoder signals completion, keeps the last time value read, rejects
 * unknown indices and throws if time never appeared. serialize always writes time.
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
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("NestedBlockDepth")
internal object PausedSerializer : KSerializer<PlayerEvent.Paused> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Paused",
        null,
        1,
    ).apply {
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Paused {
        // 0.0 is only an initial value and never reaches the result, because a missing time throws
        // before the event is built.
        var time = 0.0
        var seen = 0

        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        decodeLoop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@decodeLoop
                0 -> {
                    time = compositeDecoder.decodeDoubleElement(descriptor, 0)
                    // A second time key overwrites the first, and seen remains 1.
                    seen = 1
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)

        // the time element is required
        if (seen != 1) {
            // seen doubles as the presence mask: 0 here tells the helper that element 0 is the
            // missing one.
            throwMissingFieldException(seen, 1, descriptor)
        }

        return PlayerEvent.Paused(time)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Paused) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)

        compositeEncoder.encodeDoubleElement(descriptor, 0, value.time)

        compositeEncoder.endStructure(descriptor)
    }
}
