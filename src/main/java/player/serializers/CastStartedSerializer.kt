/*
 * Converts a CastStarted player event to and from a structure with one element, deviceName, using
 * kotlinx.serialization. deserialize reads element indices until DECODE_DONE and throws on any
 * index other than 0. It requires deviceName to be present even though its value may be null.
 * serialize writes that single element, writing null explicitly when there is no name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package player.serializers

import com.bitmovin.player.api.event.PlayerEvent.CastStarted as CastStarted
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CastStartedSerializer : KSerializer<CastStarted> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastStarted",
        null, 1).apply {
        addElement("deviceName", false)
    }

    override fun deserialize(decoder: Decoder): CastStarted {
        decoder.beginStructure(descriptor).run {
            var _deviceName: String? = null
            // Bit 0 records that the deviceName element appeared, which is a separate question
            // from whether its value is non-null.
            var _bitMask = 0
            loop@  while (true) {
                when (val index = decodeElementIndex(descriptor)){
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // A present but null deviceName still sets bit 0. An explicit null
                        // therefore passes the check below, while a missing key does not.
                        _deviceName = decodeNullableSerializableElement(descriptor, 0, String.serializer(), _deviceName)
                        _bitMask = _bitMask or (1 shl 0)
                    }
                    else -> throw (UnknownFieldException(index))
                }
            }
            endStructure(descriptor)
            // When the input has no deviceName the mask stays 0, and throwMissingFieldException is
            // raised instead of an event being built with a null name.
            if (_bitMask != 0b1) {
                throwMissingFieldException(_bitMask, 0b1, descriptor)
            }
            return CastStarted(
                deviceName = _deviceName,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: CastStarted) {
        encoder.beginStructure(descriptor).run {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.deviceName)
            endStructure(descriptor)
        }
    }
}
