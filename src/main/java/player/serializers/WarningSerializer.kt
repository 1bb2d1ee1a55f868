/*
 * Converts a Warning event to a structure of its code and its message, and back. The code goes
 * through PlayerWarningCodeSerializer, and the message through the format's plain string read and
 * write. Decoding takes the two keys in any order, rejects any other index and requires both
 * before it builds the Warning.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.Warning

/**
 * Serializer for [Warning].
 */
internal object WarningSerializer : KSerializer<Warning> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Warning") {
        // The code element reuses the descriptor of PlayerWarningCodeSerializer, so its shape here
        // is whatever that serializer declares.
        element("code", PlayerWarningCodeSerializer.descriptor, isOptional = false)
        element<String>("message", isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: Warning) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, value.code)
            // The message is a non-null string, written with the primitive string call instead of
            // a serializer.
            encodeStringElement(descriptor, 1, value.message)
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): Warning {
        return decoder.decodeStructure(descriptor) {
            var code: PlayerWarningCode? = null
            var message: String? = null
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        code = decodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, code)
                        seenMask = seenMask or 0b01
                    }
                    1 -> {
                        // decodeStringElement takes no previous value, so a repeated message key
                        // simply overwrites the earlier string.
                        message = decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // Example: input with only code gives seenMask 0b01; 0b01 and 0b11 is 0b01, so the
            // exception names message as missing.
            if (seenMask and 0b11 != 0b11) {
                throwMissingFieldException(seenMask, 0b11, descriptor)
            }

            // With both bits set, code and message were each decoded to non-null values, so the
            // assertions only narrow their types.
            Warning(code = code!!, message = message!!)
        }
    }
}
