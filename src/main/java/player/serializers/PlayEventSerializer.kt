/*
 * Converts PlayerEvent.Play to and from a structure that holds one required Double element, time.
 * Both directions call run on the composite encoder or decoder, so each method returns the value
 * of its last expression. That value is Unit from endStructure when encoding and the rebuilt event
 * when decoding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.PlayerEvent.Play as PlayEvent

@OptIn(InternalSerializationApi::class)
internal object PlayEventSerializer : KSerializer<PlayEvent> {

    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Play", null, 1).apply {
        addElement("time", false)
    }

    override fun serialize(encoder: Encoder, value: PlayEvent) = encoder.beginStructure(descriptor).run {
        encodeDoubleElement(descriptor, 0, value.time)
        endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder) = decoder.beginStructure(descriptor).run {
        var time: Double? = null
        loop@ while (true) {
            // Only index 0 is declared, so any other index from the decoder raises
            // UnknownFieldException.
            when (val i = decodeElementIndex(descriptor)) {
                0 -> time = decodeDoubleElement(descriptor, 0)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(i)
            }
        }
        endStructure(descriptor)
        // Input lacking time, for example {}, throws a MissingFieldException that names time, so
        // the !! on the following statement is never reached with null.
        if (time == null) {
            throwMissingFieldException(0, 1, descriptor)
        }
        PlayEvent(time!!)
    }
}
