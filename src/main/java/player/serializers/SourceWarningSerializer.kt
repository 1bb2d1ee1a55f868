/*
 * Converts a warning event to and from a structure of two required elements: an error code handled
 * by SourceWarningCodeSerializer and a message string. Decoding sets bit 0x1 for the code and 0x2
 * for the message. After the structure closes, it throws a missing-field error unless both bits
 * are set. Encoding always writes both elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.deficiency.ErrorCode as SourceErrorCode
import player.events.WarningEvent

@OptIn(InternalSerializationApi::class)
internal object SourceWarningSerializer : KSerializer<WarningEvent> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Warning") {
            // Reusing SourceWarningCodeSerializer's descriptor keeps this element's shape the same
            // as what that serializer reads and writes.
            element("code", SourceWarningCodeSerializer.descriptor, isOptional = false)
            element("message", String.serializer().descriptor, isOptional = false)
        }

    override fun deserialize(decoder: Decoder): WarningEvent {
        val composite = decoder.beginStructure(descriptor)
        var code: SourceErrorCode? = null
        var message: String? = null
        // Bit mask of the elements that were read; both are required
        var seen = 0

        while (true) {
            val index = composite.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            when (index) {
                0 -> {
                    // The current code, null unless the element appeared earlier, is passed as the
                    // previous value.
                    code = composite.decodeSerializableElement(descriptor, 0, SourceWarningCodeSerializer, code)
                    seen = seen or 0x1
                }
                1 -> {
                    message = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Example: input holding only the message gives seen = 0x2, and 0x2 and 0x3 is 0x2, not
        // 0x3, so the exception reports code as missing.
        if ((seen and 0x3) != 0x3) {
            throwMissingFieldException(seen, 0x3, descriptor)
        }

        // Both !! hold because the mask check above throws whenever either variable was never
        // assigned.
        return WarningEvent(code!!, message!!)
    }

    override fun serialize(encoder: Encoder, value: WarningEvent) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, SourceWarningCodeSerializer, value.code)
        // The message is written as a plain string element, matching decodeStringElement on the
        // reading side.
        composite.encodeStringElement(descriptor, 1, value.message)
        composite.endStructure(descriptor)
    }
}
