/*
 * Maps the description, value, id and type of TextInformationFrameSurrogate to elements 0 to 3, in
 * the shape a plugin-generated serializer takes. Encoding writes all four in index order, with
 * description going through a nullable string serializer. Decoding accepts elements in any order
 * the decoder returns and tracks each one in one bit of a flag. After endStructure it rejects the
 * input unless all four bits are set, so type has to be present in the input despite its
 * constructor default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object TextInformationFrameSurrogateSerializer : GeneratedSerializer<TextInformationFrameSurrogate> {
    /**
     * Passing this lets the descriptor take element descriptors from childSerializers, whose order
     * must match the indexes used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.TextInformationFrameSurrogate", this, 4).apply {
        addElement("description", isOptional = false)
        addElement("value", isOptional = false)
        addElement("id", isOptional = false)
        addElement("type", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer().nullable, String.serializer(), String.serializer(), String.serializer())
    }

    override fun deserialize(decoder: Decoder): TextInformationFrameSurrogate {
        var desc: SerialDescriptor = this.descriptor
        // Bits 0 to 3 stand for description, value, id and type; a repeated element overwrites its
        // local and keeps its bit.
        var flag: Int = 0
        var input: CompositeDecoder = decoder.beginStructure(desc)
        var description: String? = null
        var value: String? = null
        var id: String? = null
        var type: String? = null
        var index: Int
        while (true) {
            index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    break
                }
                0 -> {
                    // description may decode as null, so only its bit, not the local, shows that
                    // the element was seen.
                    description = input.decodeNullableSerializableElement(desc, 0, String.serializer(), description)
                    flag = flag or 1
                }
                1 -> {
                    value = input.decodeStringElement(desc, 1)
                    flag = flag or 2
                }
                2 -> {
                    id = input.decodeStringElement(desc, 2)
                    flag = flag or 4
                }
                3 -> {
                    type = input.decodeStringElement(desc, 3)
                    flag = flag or 8
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // All four elements are required
        if (15 != (flag and 15)) {
            // Example: input with description, value and id but no type leaves flag at 7; 7 and 15
            // is 7, so the exception reports element 3 as missing.
            throwMissingFieldException(flag, 15, desc)
        }
        // After the check the !! on value, id and type cannot throw, since each was read by a
        // non-null string decode.
        return TextInformationFrameSurrogate(description = description, value = value!!, id = id!!, type = type!!)
    }

    override fun serialize(encoder: Encoder, `value`: TextInformationFrameSurrogate) {
        val desc: SerialDescriptor = this.descriptor
        val output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(desc)
        output.encodeNullableSerializableElement(desc, 0, String.serializer(), value.description)
        output.encodeStringElement(desc, 1, value.value)
        output.encodeStringElement(desc, 2, value.id)
        output.encodeStringElement(desc, 3, value.type)
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
