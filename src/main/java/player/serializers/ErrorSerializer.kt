// Uses serialization internals that plugin-generated serializers normally reach.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode as ErrorCode
import com.bitmovin.player.api.event.PlayerEvent.Error as ErrorEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializes the player Error event as two required elements: code through
 * PlayerErrorCodeSerializer, and message as a plain string. The event's third constructor argument
 * is not part of the serialized form: serialize never writes it and deserialize always passes
 * null.
 */
internal object ErrorSerializer : KSerializer<ErrorEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Error", null, 2).apply {
        addElement("code", false)
        addElement("message", false)
    }

    override fun deserialize(decoder: Decoder): ErrorEvent {
        var flags = 0
        var code: ErrorCode? = null
        var message: String? = null
        var endStructure = true
        val dec = decoder.beginStructure(descriptor)
        while (endStructure) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> endStructure = false
                0 -> {
                    // The current code is passed as the previous value; a repeated code element
                    // replaces it.
                    code = dec.decodeSerializableElement(descriptor, i, PlayerErrorCodeSerializer, code)
                    flags = flags or 1
                }
                1 -> {
                    // decodeStringElement reads a non-null string; message is nullable only so
                    // that absence can be detected.
                    message = dec.decodeStringElement(descriptor, i)
                    flags = flags or 2
                }
                else -> throw UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        // 3 requires both bits; for instance, flags 1 with only code present fails here rather
        // than at message!!.
        if (3 != (flags and 3)) throwMissingFieldException(flags, 3, descriptor)
        return ErrorEvent(code!!, message!!, null)
    }

    override fun serialize(encoder: Encoder, value: ErrorEvent) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Code and message are both always written, in element order 0 then 1.
        compositeEncoder.encodeSerializableElement(descriptor, 0, PlayerErrorCodeSerializer, value.code)
        compositeEncoder.encodeStringElement(descriptor, 1, value.message)
        compositeEncoder.endStructure(descriptor)
    }
}
