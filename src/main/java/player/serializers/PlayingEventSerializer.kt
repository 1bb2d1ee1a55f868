/*
 * Converts the playing event to and from a structure with one required double, time. Decoding
 * loops over the reported indices and records time in bit 1 of a mask. It throws a
 * MissingFieldException if time never arrived. Encoding always writes time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.PlayerEvent.Playing as PlayingEvent

@OptIn(InternalSerializationApi::class)
internal object PlayingEventSerializer : KSerializer<PlayingEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Playing", null, 1
    ).apply {
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): PlayingEvent {
        var bitMask = 0

        // The 0.0 start value never reaches the event on its own, because a missing time fails the
        // mask check.
        var time = 0.0

        decoder.beginStructure(descriptor).run {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        time = decodeDoubleElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            // For example, an empty structure yields a mask of 0, which differs from 1, so
            // decoding throws instead of returning time 0.0.
            if (1 != bitMask) throwMissingFieldException(bitMask, 1, descriptor)
            return PlayingEvent(
                time = time
            )
        }
    }

    override fun serialize(encoder: Encoder, value: PlayingEvent) {
        encoder.beginStructure(descriptor).apply {
            // Time is written even when it is 0.0, matching the non-optional element in the
            // descriptor.
            encodeDoubleElement(descriptor, 0, value.time)
        }.endStructure(descriptor)
    }
}
