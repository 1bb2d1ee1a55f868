/*
 * Encodes the SourceEvent.Error event as a two-element structure holding its error code and
 * message, and rebuilds the event from them. The code goes through ErrorCodeSerializer in both
 * directions, and the message is a plain string. Decoding records in a bit mask which of the two
 * elements arrived and throws a missing-field exception unless both did. No third value is
 * encoded, so the rebuilt event gets null for it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.deficiency.SourceErrorCode as ErrorCode
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.SourceEvent.Error as SourceErrorEvent

@OptIn(InternalSerializationApi::class)
internal object SourceErrorEventSerializer : KSerializer<SourceErrorEvent> {
    /**
     * Index 0 for code and index 1 for message must agree with the branches below and with
     * serialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Error", null, 2).apply {
            addElement("code", false)
            addElement("message", false)
        }

    override fun deserialize(decoder: Decoder): SourceErrorEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var code: ErrorCode? = null
        var message: String? = null
        // Bit 1 marks code and bit 2 marks message.
        var seen = 0
        while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    code = compositeDecoder.decodeSerializableElement(descriptor, 0, ErrorCodeSerializer, code)
                    seen = seen or 1
                }
                1 -> {
                    message = compositeDecoder.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: input with only the message gives seen = 2; 2 and 3 = 2, so code is reported
        // missing.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The third argument is always null because serialize never writes a matching element.
        return SourceErrorEvent(
            code = code!!,
            message = message!!,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: SourceErrorEvent) {
        encoder.encodeStructure(descriptor) {
            // Both elements are always written, since neither is optional.
            encodeSerializableElement(descriptor, 0, ErrorCodeSerializer, value.code)
            encodeStringElement(descriptor, 1, value.message)
        }
    }
}
