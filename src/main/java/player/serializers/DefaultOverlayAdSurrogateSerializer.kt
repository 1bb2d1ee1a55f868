/*
 * Serializes DefaultOverlayAdSurrogate with seven elements at fixed indices: width, height,
 * isLinear, id, mediaFileUrl, clickThroughUrl and data. Decoding accepts elements in any order,
 * stores each in a local and sets its bit in r. The surrogate's masked constructor then requires
 * all seven. Encoding writes all seven in index order, and the serializer for data comes from slot
 * 6 of the surrogate's companion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.advertising.AdMediaDetails
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException

internal object DefaultOverlayAdSurrogateSerializer : GeneratedSerializer<DefaultOverlayAdSurrogate> {
    /**
     * Every element is marked as not optional, which matches the check in the surrogate
     * constructor that needs all bits.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.DefaultOverlayAdSurrogate", this, 7).apply {
        addElement("width", false)
        addElement("height", false)
        addElement("isLinear", false)
        addElement("id", false)
        addElement("mediaFileUrl", false)
        addElement("clickThroughUrl", false)
        addElement("data", false)
    }
    /**
     * The entries follow the descriptor's element indices. The last one unwraps the companion's
     * lazy serializer, so the first call here may build it.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
                IntSerializer,
                IntSerializer,
                BooleanSerializer,
                nullable(StringSerializer),
                nullable(StringSerializer),
                nullable(StringSerializer),
                nullable(DefaultOverlayAdSurrogate.serializers[6]!!.value as KSerializer<AdMediaDetails>)
        )
    }
    override fun deserialize(decoder: Decoder): DefaultOverlayAdSurrogate {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var r = 0
        // index and index2 receive width and height, anObject receives isLinear, anObject2 to
        // anObject4 receive the three strings, and anObject5 receives the media details.
        var index: Int = 0
        var index2: Int = 0
        var anObject = false
        var anObject2 = null as String?
        var anObject3 = null as String?
        var anObject4 = null as String?
        var anObject5 = null as AdMediaDetails?
        var flag = true
        while (flag) {
            val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (elementIndex) {
                -1 -> flag = false
                0 -> index = compositeDecoder.decodeIntElement(descriptor, 0).also { r = r or 1 }
                1 -> index2 = compositeDecoder.decodeIntElement(descriptor, 1).also { r = r or 2 }
                2 -> anObject = compositeDecoder.decodeBooleanElement(descriptor, 2).also { r = r or 4 }
                3 -> anObject2 = (compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer, anObject2) as String?).also { r = r or 8 }
                4 -> anObject3 = (compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer, anObject3) as String?).also { r = r or 16 }
                5 -> anObject4 = (compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer, anObject4) as String?).also { r = r or 32 }
                6 -> anObject5 = (compositeDecoder.decodeNullableSerializableElement(descriptor, 6, DefaultOverlayAdSurrogate.serializers[6]!!.value as KSerializer<AdMediaDetails>, anObject5) as AdMediaDetails?).also { r = r or 64 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // r is not checked here; the constructor throws if any of the seven bits is clear. For
        // example, r = 95 when mediaFileUrl, bit 32, is missing.
        return DefaultOverlayAdSurrogate(r, index, index2, anObject, anObject2, anObject3, anObject4, anObject5)
    }

    override fun serialize(encoder: Encoder, value: DefaultOverlayAdSurrogate) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // Any composite encoder is accepted; the element calls need no cast.
        val jsonOutput = output
        jsonOutput.encodeIntElement(descriptor, 0, value.width)
        jsonOutput.encodeIntElement(descriptor, 1, value.height)
        jsonOutput.encodeBooleanElement(descriptor, 2, value.isLinear)
        jsonOutput.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.id)
        jsonOutput.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.mediaFileUrl)
        jsonOutput.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.clickThroughUrl)
        // All seven elements are handed to the encoder, nulls included. This matters because
        // deserialize needs every key back.
        jsonOutput.encodeNullableSerializableElement(descriptor, 6, DefaultOverlayAdSurrogate.serializers[6]!!.value as KSerializer<AdMediaDetails>, value.data)
        output.endStructure(descriptor)
    }

    /**
     * The surrogate has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

}
