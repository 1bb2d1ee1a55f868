/*
 * Converts ErrorDetailTrackingConfig to and from any kotlinx.serialization format as a two-element
 * structure. deserialize reads elements in whatever order the decoder yields them, records in a
 * bitmask which indices arrived, and passes that mask to the mask constructor so absent fields
 * keep their defaults. serialize leaves out fields equal to their defaults unless the format asks
 * for defaults. Indices 0 and 1 must agree across descriptor, childSerializers and both methods.
 */
package analytics.dtos

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ErrorDetailTrackingConfigSerializer : GeneratedSerializer<ErrorDetailTrackingConfig> {

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Boolean.serializer(),
            Int.serializer().nullable
        )
    }

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.analytics.dtos.ErrorDetailTrackingConfig", this, 2).apply {
            // Both elements are optional, so input missing either key still decodes.
            addElement("enabled", isOptional = true)
            addElement("numberOfHttpRequests", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): ErrorDetailTrackingConfig {
        // Bit 0 marks that enabled was read, bit 1 numberOfHttpRequests; for example, input
        // holding only enabled=true gives mask 1, so the constructor keeps true and sets
        // numberOfHttpRequests to null.
        var bitMask0 = 0
        var enabled = false
        var numberOfHttpRequests: Int? = null

        val input = decoder.beginStructure(descriptor)

        loop@ while (true) {
            when (val i = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0                            -> {
                    enabled = input.decodeBooleanElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0b00000001
                }
                1                            -> {
                    // The nullable decode accepts an explicit null; the value read so far is
                    // passed as the previous value.
                    numberOfHttpRequests = input.decodeNullableSerializableElement(descriptor, i, Int.serializer(), numberOfHttpRequests)
                    bitMask0 = bitMask0 or 0b00000010
                }
                else                         -> throw UnknownFieldException(i)
            }
        }

        input.endStructure(descriptor)
        return ErrorDetailTrackingConfig(bitMask0, enabled, numberOfHttpRequests)
    }

    override fun serialize(encoder: Encoder, value: ErrorDetailTrackingConfig) {
        val output = encoder.beginStructure(descriptor)

        output.apply {
            // With default settings, false is not written, since it equals the default.
            if (shouldEncodeElementDefault(descriptor, 0) || value.enabled)
                encodeBooleanElement(descriptor, 0, value.enabled)
            // This reads as: write when defaults are requested or the value is non-null.
            if (!(!shouldEncodeElementDefault(descriptor, 1) && value.numberOfHttpRequests == null))
                encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.numberOfHttpRequests)
        }

        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
