/*
 * Maps the eight properties of DateRangeMetadataSurrogate to elements 0 to 7 of a structure, in
 * the shape a plugin-generated serializer takes. Serialization writes every element in index
 * order, using nullable wrappers for classLabel, duration and plannedDuration and the surrogate's
 * own lazily created serializer for the clientAttributes map. Deserialization loops over the
 * element indexes the decoder reports, keeps each value in a local, sets one bit per element in a
 * flag, and calls the constructor after endStructure. The descriptor, childSerializers and both
 * loops share one index numbering, so they must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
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

@OptIn(InternalSerializationApi::class)
object DateRangeMetadataSurrogateSerializer : GeneratedSerializer<DateRangeMetadataSurrogate> {
    /**
     * Passing this as the generated serializer lets the descriptor take its element descriptors
     * from childSerializers; all eight elements are non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.DateRangeMetadataSurrogate", this, 8).apply {
        addElement("id", isOptional = false)
        addElement("classLabel", isOptional = false)
        addElement("startDate", isOptional = false)
        addElement("duration", isOptional = false)
        addElement("plannedDuration", isOptional = false)
        addElement("endOnNext", isOptional = false)
        addElement("clientAttributes", isOptional = false)
        addElement("type", isOptional = false)
    }

    /**
     * The order must match the descriptor's element indexes; index 6 reuses the same
     * DateRangeMetadataSurrogate.lazySerializers entry that the encode and decode paths cast to a
     * String-to-String map serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer().nullable,
            Double.serializer(),
            Double.serializer().nullable,
            Double.serializer().nullable,
            Boolean.serializer(),
            DateRangeMetadataSurrogate.lazySerializers[6].value,
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): DateRangeMetadataSurrogate {
        var desc: SerialDescriptor = this.descriptor
        var flag: Int = 0
        var input: CompositeDecoder = decoder.beginStructure(desc)
        // Nullable locals start as null and are passed back as the previous value when a nullable
        // or map element is decoded.
        var clientAttributes: Map<String, String>? = null
        var id: String? = null
        var classLabel: String? = null
        var startDate: Double = 0.0
        var duration: Double? = null
        var plannedDuration: Double? = null
        var endOnNext: Boolean = false
        var type: String? = null
        var index: Int
        while (true) {
            index = input.decodeElementIndex(desc)
            when (index) {
                (-1) -> {
                    // -1 is CompositeDecoder.DECODE_DONE, the decoder's signal that no elements
                    // remain.
                    break
                }
                0 -> {
                    id = input.decodeStringElement(desc, 0)
                    flag = flag or 1
                }
                1 -> {
                    classLabel = input.decodeNullableSerializableElement(desc, 1, String.serializer(), classLabel)
                    flag = flag or 2
                }
                2 -> {
                    startDate = input.decodeDoubleElement(desc, 2)
                    flag = flag or 4
                }
                3 -> {
                    duration = input.decodeNullableSerializableElement(desc, 3, Double.serializer(), duration)
                    flag = flag or 8
                }
                4 -> {
                    plannedDuration = input.decodeNullableSerializableElement(desc, 4, Double.serializer(), plannedDuration)
                    flag = flag or 16
                }
                5 -> {
                    endOnNext = input.decodeBooleanElement(desc, 5)
                    flag = flag or 32
                }
                6 -> {
                    // The lazy serializer is typed loosely, so it is cast to a map strategy here;
                    // clientAttributes is handed over as the previous value in case the key
                    // repeats.
                    clientAttributes = input.decodeSerializableElement(desc, 6, DateRangeMetadataSurrogate.lazySerializers[6].value as DeserializationStrategy<Map<String, String>>, clientAttributes)
                    flag = flag or 64
                }
                7 -> {
                    type = input.decodeStringElement(desc, 7)
                    flag = flag or 128
                }
                else -> {
                    // Any other index, including the decoder's unknown-name code, ends decoding
                    // with UnknownFieldException.
                    throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // The !! on id, type and clientAttributes throws NullPointerException when those elements
        // never appeared in the input.
        return DateRangeMetadataSurrogate(id = id!!, classLabel = classLabel, duration = duration, plannedDuration = plannedDuration, endOnNext = endOnNext, type = type!!, clientAttributes = clientAttributes!!, startDate = startDate)
    }

    override fun serialize(encoder: Encoder, `value`: DateRangeMetadataSurrogate) {
        var desc: SerialDescriptor = this.descriptor
        var output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.id)
        output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.classLabel)
        output.encodeDoubleElement(desc, 2, value.startDate)
        output.encodeNullableSerializableElement(desc, 3, Double.serializer(), value.duration)
        output.encodeNullableSerializableElement(desc, 4, Double.serializer(), value.plannedDuration)
        output.encodeBooleanElement(desc, 5, value.endOnNext)
        // Element 6 is written with the same lazy serializer used for reading, so both directions
        // share one map format.
        output.encodeSerializableElement(desc, 6, DateRangeMetadataSurrogate.lazySerializers[6].value as SerializationStrategy<Map<String, String>>, value.clientAttributes)
        output.encodeStringElement(desc, 7, value.type)
        output.endStructure(desc)
    }

    /**
     * The surrogate has no type parameters, so there are no parameter serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
