/*
 * Converts CAFSourceOptions to and from a structured format with two optional, nullable Boolean
 * elements. Decoding loops over element indexes until the done marker, keeps each value read and
 * records it in a bit mask. Encoding writes only non-null flags unless the format encodes
 * defaults. The element order set in the descriptor, withCredentials and then
 * manifestWithCredentials, is shared by childSerializers and both branches of deserialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cast.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SourceOptionsSerializer : GeneratedSerializer<CAFSourceOptions> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("mobile.ui.cast.model.CAFSourceOptions", this, 2).apply {
            addElement("withCredentials", true)
            addElement("manifestWithCredentials", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // Both elements use the nullable Boolean form, so an explicit null decodes to null instead
        // of failing.
        val serializer = Boolean.serializer()
        return arrayOf<KSerializer<*>>(
            serializer.nullable,
            serializer.nullable,
        )
    }

    /**
     * An empty object yields CAFSourceOptions(null, null). A repeated key keeps the last value read.
     */
    override fun deserialize(decoder: Decoder): CAFSourceOptions {
        val serialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(serialDescriptor)
        var reading = true
        // Bit mask of the elements that were read
        var seen = 0
        var withCredentials: Boolean? = null
        var manifestWithCredentials: Boolean? = null
        while (reading) {
            val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
            if (decodeElementIndex == -1) {
                reading = false
            } else if (decodeElementIndex == 0) {
                // An explicit null stores null and still sets bit 1, which gives the same result
                // as an absent key.
                withCredentials = beginStructure.decodeNullableSerializableElement(serialDescriptor, 0, Boolean.serializer(), withCredentials)
                seen = seen or 1
            } else {
                // Index 1 is the only other known element; any other index besides the done marker
                // raises UnknownFieldException.
                if (decodeElementIndex != 1) {
                    throw UnknownFieldException(decodeElementIndex)
                }
                manifestWithCredentials = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, Boolean.serializer(), manifestWithCredentials)
                seen = seen or 2
            }
        }
        beginStructure.endStructure(serialDescriptor)
        return CAFSourceOptions(
            if ((seen and 1) == 0) null else withCredentials,
            if ((seen and 2) == 0) null else manifestWithCredentials,
        )
    }

    override fun serialize(encoder: Encoder, value: CAFSourceOptions) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        // A null flag is left out unless the format encodes defaults, in which case an explicit
        // null is written; decoding maps both forms back to null, so CAFSourceOptions() decodes to
        // an equal value.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || value.withCredentials != null) {
            beginStructure.encodeNullableSerializableElement(
                serialDescriptor,
                0,
                Boolean.serializer(),
                value.withCredentials
            )
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 1) || value.manifestWithCredentials != null) {
            beginStructure.encodeNullableSerializableElement(
                serialDescriptor,
                1,
                Boolean.serializer(),
                value.manifestWithCredentials
            )
        }
        beginStructure.endStructure(serialDescriptor)
    }
}
