/*
 * Reads and writes HttpHeader as a structure of two nullable strings, name and value, both of
 * which must appear. Decoding marks each element it sees in a two-bit mask and fails with a
 * missing-field error unless both bits are set, so an explicit null counts as present but an
 * absent key does not. Encoding always writes both elements, nulls included, so its output always
 * satisfies the decoder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object HttpHeaderSerializer : GeneratedSerializer<HttpHeader> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.HttpHeader", this, 2).apply {
            addElement("name", isOptional = false)
            addElement("value", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order matches the element indices: 0 is name, 1 is value.
        return arrayOf(String.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): HttpHeader {
        val descriptor = this.descriptor

        val compositeDecoder = decoder.beginStructure(descriptor)

        var flags = 0
        var name: String? = null
        var value: String? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // A null is decoded without invoking String.serializer, which handles only
                    // non-null strings.
                    name = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
                    flags = flags or 1
                }
                1 -> {
                    value = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), value)
                    flags = flags or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        compositeDecoder.endStructure(descriptor)

        // Both name and value have to be present, even if null
        if ((flags and 3) != 3) {
            // For example, input with only name sets flags to 1, so value is reported as missing.
            throwMissingFieldException(flags, 3, descriptor)
        }
        return HttpHeader(name, value)
    }

    override fun serialize(encoder: Encoder, value: HttpHeader) {
        val descriptor = this.descriptor

        val compositeEncoder = encoder.beginStructure(descriptor)
        val serializer = String.serializer()
        // Nulls are written explicitly rather than skipped, because a skipped key would fail the
        // presence check on decoding.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, serializer, value.name)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, serializer, value.value)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        // HttpHeader is not generic, so there are no type-parameter serializers.
        return emptyArray()
    }
}
