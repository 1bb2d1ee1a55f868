/*
 * Implements GeneratedSerializer for CueEventSurrogate, mapping it onto six elements: start, end,
 * text, html, image and vtt. The bitmap and VTT content serializers are taken from
 * CueEventSurrogate.serializers at positions 4 and 5, and the same entries back childSerializers,
 * decoding and encoding. Decoding collects each element it meets and records it in a bit mask,
 * then hands the mask together with the values to the CueEventSurrogate constructor. Encoding
 * always writes the two doubles and vtt, and writes the three nullable elements only when they are
 * non-null.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import android.graphics.Bitmap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import player.vtt.VttContent

object CueEventSurrogateSerializer : GeneratedSerializer<CueEventSurrogate> {
    /**
     * Element indices follow the addElement order. text, html and image are marked optional;
     * start, end and vtt are not.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.CueEventSurrogate", this, 6).apply {
            addElement("start", isOptional = false)
            addElement("end", isOptional = false)
            addElement("text", isOptional = true)
            addElement("html", isOptional = true)
            addElement("image", isOptional = true)
            addElement("vtt", isOptional = false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Lists one serializer per element in index order. Positions 2 to 4 are nullable to match
        // the nullable properties, while vtt at position 5 is not.
        return arrayOf(DoubleSerializer, DoubleSerializer, StringSerializer.nullable, StringSerializer.nullable, CueEventSurrogate.serializers[4]!!.value.nullable, CueEventSurrogate.serializers[5]!!.value)
    }

    override fun deserialize(decoder: Decoder): CueEventSurrogate {
        var bitSet = decoder.beginStructure(descriptor)
        var readAllProperties: Int
        var property: Double
        var property1: Double
        var property2: String? = null
        var property3: String? = null
        var property4: Bitmap? = null
        var property5: VttContent? = null
        var continueLoop = true
        // property1 holds start (index 0) and property holds end (index 1). Both begin at 0.0 and
        // keep it unless their element appears.
        readAllProperties = 0
        property1 = 0.0
        property = property1
        while (continueLoop) {
            when (val property6 = bitSet.decodeElementIndex(descriptor)) {
                -1 -> continueLoop = false
                0 -> {
                    property1 = bitSet.decodeDoubleElement(descriptor, 0)
                    readAllProperties = readAllProperties or 1
                }
                1 -> {
                    property = bitSet.decodeDoubleElement(descriptor, 1)
                    readAllProperties = readAllProperties or 2
                }
                2 -> {
                    property2 = bitSet.decodeNullableSerializableElement(descriptor, 2, StringSerializer, property2)
                    // The lambda is invoked at once, so this amounts to or-ing bit 2 (4) into the
                    // mask, like the other branches do.
                    readAllProperties ={ readAllProperties or 4}()
                }
                3 -> {
                    property3 = bitSet.decodeNullableSerializableElement(descriptor, 3, StringSerializer, property3)
                    readAllProperties = readAllProperties or 8
                }
                4 -> {
                    property4 = bitSet.decodeNullableSerializableElement(descriptor, 4, CueEventSurrogate.serializers[4]!!.value as KSerializer<Bitmap>, property4)
                    readAllProperties = readAllProperties or 16
                }
                5 -> {
                    // vtt is decoded as non-nullable, unlike image at index 4.
                    property5 = bitSet.decodeSerializableElement(descriptor, 5, CueEventSurrogate.serializers[5]!!.value as KSerializer<VttContent>, property5)
                    readAllProperties = readAllProperties or 32
                }
                else -> throw UnknownFieldException(property6)
            }
        }
        bitSet.endStructure(descriptor)
        // The mask goes to the constructor as its first argument, followed by start, then end,
        // then the rest. Example: input with only start, end and vtt gives 1 | 2 | 32 = 35.
        return CueEventSurrogate(readAllProperties, property1, property, property2, property3, property4, property5)
    }

    override fun serialize(encoder: Encoder, obj: CueEventSurrogate) {
        encoder.beginStructure(descriptor).also { index ->
            index.encodeDoubleElement(descriptor, 0, obj.start)
            index.encodeDoubleElement(descriptor, 1, obj.end)
            // Null text, html or image values are skipped rather than written as null, so on
            // reading those elements are absent and their bits stay unset.
            obj.text?.let { index.encodeNullableSerializableElement(descriptor, 2, StringSerializer, it) }
            obj.html?.let { index.encodeNullableSerializableElement(descriptor, 3, StringSerializer, it) }
            obj.image?.let { index.encodeNullableSerializableElement(descriptor, 4, CueEventSurrogate.serializers[4]!!.value as KSerializer<Bitmap>, it) }
            index.encodeSerializableElement(descriptor, 5, CueEventSurrogate.serializers[5]!!.value as KSerializer<VttContent>, obj.vtt)
        }.endStructure(descriptor)
    }
}
