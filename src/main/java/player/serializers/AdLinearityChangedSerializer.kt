/*
 * Converts an AdLinearityChanged player event to and from a structure with one element, using
 * kotlinx.serialization. The descriptor declares the single element "isLinear" at index 0.
 * deserialize reads element indices until DECODE_DONE and notes each field it sees in a bit mask.
 * It rejects input in which the field never appears, and serialize writes the field at the same
 * index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.AdLinearityChanged as AdLinearityChanged
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AdLinearityChangedSerializer : KSerializer<AdLinearityChanged> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdLinearityChanged",
        null, 1).apply {
        // The false flag marks the element as not optional, so the descriptor tells formats that
        // isLinear is required.
        addElement("isLinear", false)
    }

    override fun deserialize(decoder: Decoder): AdLinearityChanged {
        decoder.beginStructure(descriptor).run {
            var isLinear: Boolean = false
            // Bit 0 is set once isLinear has been read, so after the loop any mask other than 0b1
            // means the required field never arrived.
            var _bitMask = 0
            loop@  while (true) {
                when (val index = decodeElementIndex(descriptor)){
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        isLinear = decodeBooleanElement(descriptor, 0)
                        _bitMask = _bitMask or (1 shl 0)
                    }
                    else -> throw (UnknownFieldException(index))
                }
            }
            endStructure(descriptor)
            // This check runs after endStructure, so the whole structure is consumed first. When
            // isLinear is absent the mask is 0, which differs from 0b1, and
            // throwMissingFieldException reports the field.
            if (_bitMask != 0b1) {
                throwMissingFieldException(_bitMask, 0b1, descriptor)
            }
            return AdLinearityChanged(
                isLinear = isLinear,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: AdLinearityChanged) {
        encoder.beginStructure(descriptor).run {
            encodeBooleanElement(descriptor, 0, value.isLinear)
            endStructure(descriptor)
        }
    }
}
