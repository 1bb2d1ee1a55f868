/*
 * Converts SeekData to a structure holding a from and a to seek position, and back. Both positions
 * are handled by contextual SeekPosition serializers taken from the serializers module at runtime.
 * Element indices 0 and 1 tie together the descriptor, the writes in serialize and the when
 * branches in deserialize. Decoding accepts the two keys in any order, rejects any other index and
 * fails unless both were seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.SeekData
import com.bitmovin.player.api.event.data.SeekPosition as SeekPositionEvent

/**
 * Serializer for [SeekData].
 */
internal object SeekSerializer : KSerializer<SeekData> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Seek") {
        element("from", ContextualSerializer(SeekPositionEvent::class, null, emptyArray()).descriptor, isOptional = false)
        element("to", ContextualSerializer(SeekPositionEvent::class, null, emptyArray()).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: SeekData) {
        encoder.encodeStructure(descriptor) {
            // Both positions use the non-null write path, so neither key is ever written as null.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(SeekPositionEvent::class, null, emptyArray()), value.from)
            encodeSerializableElement(descriptor, 1, ContextualSerializer(SeekPositionEvent::class, null, emptyArray()), value.to)
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): SeekData {
        return decoder.decodeStructure(descriptor) {
            var from: SeekPositionEvent? = null
            var to: SeekPositionEvent? = null
            // Bit 0 marks from and bit 1 marks to; a repeated key sets a bit that is already set,
            // so the mask stays as it was.
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        from = decodeSerializableElement(descriptor, 0, ContextualSerializer(SeekPositionEvent::class, null, emptyArray()), from)
                        seenMask = seenMask or 0b01
                    }
                    1 -> {
                        to = decodeSerializableElement(descriptor, 1, ContextualSerializer(SeekPositionEvent::class, null, emptyArray()), to)
                        seenMask = seenMask or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // Example: input holding only to gives seenMask 0b10; 0b10 and 0b11 is 0b10, not 0b11,
            // so the exception reports from as missing.
            if (seenMask and 0b11 != 0b11) {
                throwMissingFieldException(seenMask, 0b11, descriptor)
            }

            // This line is reached only with both bits set, so from and to were each filled by a
            // non-null decode and the assertions do not fire.
            SeekData(from = from!!, to = to!!)
        }
    }
}
