/*
 * Serializer for BinaryFrameSurrogate with three required elements: a byte array "data" and the
 * strings "id" and "type". deserialize collects the elements in whatever order they arrive and
 * sets one bit per element in a mask. It then hands the mask and the values to the surrogate's
 * constructor. serialize always writes all three in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object BinaryFrameSerializer2 : GeneratedSerializer<BinaryFrameSurrogate> {
    /**
     * Passing this object as the descriptor's generated serializer lets the descriptor obtain its
     * element descriptors from childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.BinaryFrameSurrogate", BinaryFrameSerializer2, 3).apply {
        addElement("data", false)
        addElement("id", false)
        addElement("type", false)
    }

    /**
     * Order must match the addElement calls: index 0 is bytes, and indices 1 and 2 are strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(ByteArraySerializer, StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): BinaryFrameSurrogate {
        // Bit 0x1 marks data, 0x2 marks id and 0x4 marks type; for example, input with only data
        // and type gives 0x5, and id stays null.
        var bitMask0 = 0
        var data: ByteArray? = null
        var id: String? = null
        var type: String? = null
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var loop = true
        while (loop) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    data = compositeDecoder.decodeSerializableElement(descriptor, 0, ByteArraySerializer, data)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    id = compositeDecoder.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    type = compositeDecoder.decodeStringElement(descriptor, 2)
                    bitMask0 = bitMask0 or 0x4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The constructor takes the mask first and id before data, unlike the element order. This
        // method does no presence check itself.
        return BinaryFrameSurrogate(bitMask0, id, data, type)
    }

    override fun serialize(encoder: Encoder, value: BinaryFrameSurrogate) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, ByteArraySerializer, value.data)
        compositeEncoder.encodeStringElement(descriptor, 1, value.id)
        compositeEncoder.encodeStringElement(descriptor, 2, value.type)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
