/*
 * Serializes DoubleTripleSurrogate as a structure of three doubles, pitch, roll and yaw, at
 * indices 0, 1 and 2. Decoding collects whichever elements arrive, sets one bit per element in r,
 * and passes the mask to the surrogate's constructor along with the values. Encoding always writes
 * all three in index order. The child serializers are one DoubleSerializer per element, and there
 * are no type parameters.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException

internal object ViewingDirectionSurrogateSerializer : GeneratedSerializer<DoubleTripleSurrogate> {
    /**
     * The serial name differs from the class name DoubleTripleSurrogate, and formats see only this
     * name.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.ViewingDirectionSurrogate", this, 3).apply {
        addElement("pitch", false)
        addElement("roll", false)
        addElement("yaw", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        // One serializer instance serves all three elements because they share a type.
        val typeSerial0 = DoubleSerializer
        return arrayOf(
                typeSerial0,
                typeSerial0,
                typeSerial0
        )
    }

    override fun deserialize(decoder: Decoder): DoubleTripleSurrogate {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var d1 = 0.0
        var d2 = 0.0
        var d3 = 0.0
        // Bit 1 marks pitch, 2 marks roll and 4 marks yaw, so reading only pitch and yaw gives r =
        // 5.
        var r = 0
        var flag = true
        while (flag) {
            val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (elementIndex) {
                -1 -> flag = false
                0 -> d1 = compositeDecoder.decodeDoubleElement(descriptor, 0).also { r = r or 1 }
                1 -> d2 = compositeDecoder.decodeDoubleElement(descriptor, 1).also { r = r or 2 }
                2 -> d3 = compositeDecoder.decodeDoubleElement(descriptor, 2).also { r = r or 4 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Missing elements reach the constructor as 0.0 with their bit clear. How the mask is
        // checked is up to DoubleTripleSurrogate.
        return DoubleTripleSurrogate(r, d1, d2, d3)
    }

    override fun serialize(encoder: Encoder, value: DoubleTripleSurrogate) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // Any composite encoder is accepted; the double element calls need no cast.
        val jsonOutput = output
        jsonOutput.encodeDoubleElement(descriptor, 0, value.pitch)
        jsonOutput.encodeDoubleElement(descriptor, 1, value.roll)
        jsonOutput.encodeDoubleElement(descriptor, 2, value.yaw)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

}
