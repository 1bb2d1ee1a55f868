/*
 * Converts MediaInfoCustomData to and from a structured format. The nested drm and options objects
 * go to DrmConfigSerializer and SourceOptionsSerializer, and the metadata map goes to slot 1 of
 * MediaInfoCustomData.serializers. All three elements are optional and nullable, so an empty
 * object decodes to three nulls, and three nulls encode to an empty object unless the format
 * encodes defaults. Decoding loops until the done marker and tracks read elements in a bit mask,
 * while encoding writes elements in descriptor order. Errors inside a nested object, such as a drm
 * without licenseUrl, propagate out of this deserializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cast.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object MediaInfoCustomDataSerializer : GeneratedSerializer<MediaInfoCustomData> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("mobile.ui.cast.model.CAFMediaInfoCustomData", this, 3).apply {
            addElement("drm", true)
            addElement("metadata", true)
            addElement("options", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = MediaInfoCustomData.serializers
        return arrayOf<KSerializer<*>>(
            DrmConfigSerializer.nullable,
            (serializers[1] as KSerializer<Map<String, String>>).nullable,
            SourceOptionsSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): MediaInfoCustomData {
        val serialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(serialDescriptor)
        val serializers = MediaInfoCustomData.serializers
        var reading = true
        // Bit mask of the elements that were read
        var seen = 0
        var drm: DrmConfig? = null
        var metadata: Map<String, String>? = null
        var options: CAFSourceOptions? = null
        while (reading) {
            val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
            if (decodeElementIndex == -1) {
                reading = false
            } else if (decodeElementIndex == 0) {
                // Only a non-null drm reaches DrmConfigSerializer, and its licenseUrl check can
                // throw MissingFieldException here.
                drm = beginStructure.decodeNullableSerializableElement(
                    serialDescriptor,
                    0,
                    DrmConfigSerializer,
                    drm
                )
                seen = seen or 1
            } else if (decodeElementIndex == 1) {
                metadata = beginStructure.decodeNullableSerializableElement(
                    serialDescriptor,
                    1,
                    serializers[1] as KSerializer<Map<String, String>>,
                    metadata
                )
                seen = seen or 2
            } else {
                // Any index above 2 that is not the done marker raises UnknownFieldException.
                if (decodeElementIndex != 2) {
                    throw UnknownFieldException(decodeElementIndex)
                }
                options = beginStructure.decodeNullableSerializableElement(
                    serialDescriptor,
                    2,
                    SourceOptionsSerializer,
                    options
                )
                seen = seen or 4
            }
        }
        beginStructure.endStructure(serialDescriptor)
        // Absence and explicit null both give null, so {"metadata":{"k":"v"}} decodes to (null,
        // {k=v}, null).
        return MediaInfoCustomData(
            if ((seen and 1) == 0) null else drm,
            if ((seen and 2) == 0) null else metadata,
            if ((seen and 4) == 0) null else options,
        )
    }

    override fun serialize(encoder: Encoder, value: MediaInfoCustomData) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        // Each element is skipped when null unless the format asks for defaults, in which case an
        // explicit null is written.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || value.drm != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 0, DrmConfigSerializer, value.drm)
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 1) || value.metadata != null) {
            beginStructure.encodeNullableSerializableElement(
                serialDescriptor,
                1,
                MediaInfoCustomData.serializers[1] as KSerializer<Map<String, String>>,
                value.metadata
            )
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 2) || value.options != null) {
            beginStructure.encodeNullableSerializableElement(
                serialDescriptor,
                2,
                SourceOptionsSerializer,
                value.options
            )
        }
        beginStructure.endStructure(serialDescriptor)
    }
}
