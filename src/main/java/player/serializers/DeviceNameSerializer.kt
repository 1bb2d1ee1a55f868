/*
 * Hand-written kotlinx serializer that maps DeviceDescription.DeviceName to a structure with one
 * required string element, name. It uses internal kotlinx APIs (PluginGeneratedSerialDescriptor,
 * throwMissingFieldException), so the file suppresses visibility errors and opts in to
 * InternalSerializationApi. Encoding writes the name. Decoding reads element indexes until
 * DECODE_DONE and then rebuilds the object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.DeviceDescription
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object DeviceNameSerializer : KSerializer<DeviceDescription.DeviceName> {

    /**
     * Element 0 is not optional, so a decoder sees name as a field the input must supply.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.DeviceDescription.DeviceName", null, 1).apply {
        addElement("name", false)
    }

    override fun serialize(encoder: Encoder, value: DeviceDescription.DeviceName) = encoder.beginStructure(descriptor).run {
        encodeStringElement(descriptor, 0, value.name)
        endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder) = decoder.beginStructure(descriptor).run {
        var name: String? = null
        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                0 -> name = decodeStringElement(descriptor, 0)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(i)
            }
        }
        endStructure(descriptor)
        // Any index other than 0 has already raised UnknownFieldException. Input without name,
        // such as {} in JSON, fails here with a MissingFieldException that names name, so the !!
        // below never sees null.
        if (name == null) {
            throwMissingFieldException(0, 1, descriptor)
        }
        DeviceDescription.DeviceName(name!!)
    }
}
