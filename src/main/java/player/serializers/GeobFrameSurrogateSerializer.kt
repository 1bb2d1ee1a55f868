/*
 * Serializer for GeobFrameSurrogate written in the style of a plugin-generated one, with six
 * required elements: three strings, a byte array and two more strings. The descriptor names this
 * object as its generated serializer, so the descriptor of each element comes from
 * childSerializers, whose order must match the element indices. deserialize stores each element in
 * a nullable local and ORs one bit per index into seen, then requires all six bits. serialize
 * writes every element in index order and skips none as a default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object GeobFrameSurrogateSerializer : GeneratedSerializer<GeobFrameSurrogate> {
    /**
     * Passing this lets the descriptor get the descriptor of each element through
     * childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.GeobFrameSurrogate", this, 6).apply {
            addElement("mimeType", false)
            addElement("filename", false)
            addElement("description", false)
            addElement("data", false)
            addElement("id", false)
            addElement("type", false)
        }

    /**
     * Position i in this array describes element i above: index 3 is the ByteArray and the other
     * five are strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), ByteArraySerializer(), String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): GeobFrameSurrogate {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bits 0x1 to 0x20 stand for indices 0 to 5, so a full set is 0x3f.
        var seen = 0
        var mimeType: String? = null
        var filename: String? = null
        var description: String? = null
        var data: ByteArray? = null
        var id: String? = null
        var type: String? = null

        while (true) {
            // The -1 branch below is CompositeDecoder.DECODE_DONE, the decoder's signal that the
            // structure has ended.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    mimeType = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    filename = compositeDecoder.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    description = compositeDecoder.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    // data is read with ByteArraySerializer, not as a string, matching index 3 in
                    // childSerializers.
                    data = compositeDecoder.decodeSerializableElement(descriptor, 3, ByteArraySerializer(), data)
                    seen = seen or 8
                }
                4 -> {
                    id = compositeDecoder.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    type = compositeDecoder.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                -1 -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }

        // Example: input with no data element gives seen = 0x37; 0x37 and 0x3f = 0x37, which is
        // not 0x3f, so the check below throws and reports data as missing.
        compositeDecoder.endStructure(descriptor)
        // All six elements are required
        if ((seen and 0x3f) != 0x3f) throwMissingFieldException(seen, 0x3f, descriptor)
        // Every !! here runs only after all six bits have been confirmed.
        return GeobFrameSurrogate(mimeType!!, filename!!, description!!, data!!, id!!, type!!)
    }

    override fun serialize(encoder: Encoder, value: GeobFrameSurrogate) {
        // All six elements are always written in index order 0 to 5, since none is optional.
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.mimeType)
        compositeEncoder.encodeStringElement(descriptor, 1, value.filename)
        compositeEncoder.encodeStringElement(descriptor, 2, value.description)
        compositeEncoder.encodeSerializableElement(descriptor, 3, ByteArraySerializer(), value.data)
        compositeEncoder.encodeStringElement(descriptor, 4, value.id)
        compositeEncoder.encodeStringElement(descriptor, 5, value.type)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * GeobFrameSurrogate has no type parameters, so no serializers are supplied for them.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
