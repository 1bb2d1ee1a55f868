/*
 * Converts DrmConfig to and from a structured format through the kotlinx.serialization encoder and
 * decoder APIs. The descriptor lists four elements in a fixed order, and childSerializers, the
 * branches in deserialize and the slots of DrmConfig.serializers all share that index order.
 * Decoding reads elements in any order and records each one in a bit mask, then requires
 * licenseUrl and fills absent elements with the defaults the secondary constructor also uses.
 * Encoding drops elements that hold their default value unless the format asks for defaults.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object DrmConfigSerializer : GeneratedSerializer<DrmConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("mobile.ui.cast.model.CAFDrmConfig", this, 4).apply {
            addElement("protectionSystem", true)
            addElement("licenseUrl", false)
            addElement("withCredentials", true)
            addElement("headers", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DrmConfig.serializers
        // The nullable wrappers on elements 2 and 3 let an explicit null decode, while
        // protectionSystem and licenseUrl stay non-null.
        return arrayOf<KSerializer<*>>(
            serializers[0] as KSerializer<ProtectionSystem>,
            String.serializer(),
            Boolean.serializer().nullable,
            (serializers[3] as KSerializer<Map<String, String>>).nullable,
        )
    }

    override fun deserialize(decoder: Decoder): DrmConfig {
        val serialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(serialDescriptor)
        val serializers = DrmConfig.serializers
        var reading = true
        // Bit mask of the elements that were read
        var seen = 0
        var protectionSystem: ProtectionSystem? = null
        var licenseUrl: String? = null
        var withCredentials: Boolean? = null
        var headers: Map<String, String>? = null
        while (reading) {
            val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
            when {
                // -1 is the decoder's done marker, so this branch ends the loop after the last
                // element.
                decodeElementIndex == -1 -> reading = false
                decodeElementIndex == 0 -> {
                    // Because each read is an assignment, a repeated key keeps the last value
                    // read.
                    protectionSystem = beginStructure.decodeSerializableElement(
                        serialDescriptor,
                        0,
                        serializers[0] as KSerializer<ProtectionSystem>,
                        protectionSystem
                    )
                    seen = seen or 1
                }

                decodeElementIndex == 1 -> {
                    licenseUrl = beginStructure.decodeStringElement(serialDescriptor, 1)
                    seen = seen or 2
                }

                decodeElementIndex == 2 -> {
                    withCredentials =
                        beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, Boolean.serializer(), withCredentials)
                    seen = seen or 4
                }

                decodeElementIndex == 3 -> {
                    headers = beginStructure.decodeNullableSerializableElement(
                        serialDescriptor,
                        3,
                        serializers[3] as KSerializer<Map<String, String>>,
                        headers
                    )
                    seen = seen or 8
                }

                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        beginStructure.endStructure(serialDescriptor)
        // licenseUrl is the only required element
        if ((seen and 2) != 2) {
            // Reports licenseUrl as missing from the seen mask and the required mask 2, throwing
            // before the !! below could fail.
            throwMissingFieldException(seen, 2, serialDescriptor)
        }
        // Absent elements take the defaults: {"licenseUrl":"u"} becomes (widevine, "u", null,
        // null), and an explicit null for withCredentials or headers gives the same null as
        // absence.
        return DrmConfig(
            if ((seen and 1) == 0) ProtectionSystem.widevine else protectionSystem!!,
            licenseUrl!!,
            if ((seen and 4) == 0) null else withCredentials,
            if ((seen and 8) == 0) null else headers,
        )
    }

    override fun serialize(encoder: Encoder, value: DrmConfig) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        val serializers = DrmConfig.serializers
        // protectionSystem is written only when it differs from widevine or the format encodes
        // defaults, which matches the widevine substituted on decode.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || value.protectionSystem != ProtectionSystem.widevine) {
            beginStructure.encodeSerializableElement(
                serialDescriptor,
                0,
                serializers[0] as KSerializer<ProtectionSystem>,
                value.protectionSystem
            )
        }
        // licenseUrl is written unconditionally because it has no default.
        beginStructure.encodeStringElement(serialDescriptor, 1, value.licenseUrl)
        // Null flags and headers are left out unless defaults are encoded, in which case an
        // explicit null is written; decoding turns both forms back into null.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 2) || value.withCredentials != null) {
            beginStructure.encodeNullableSerializableElement(
                serialDescriptor,
                2,
                Boolean.serializer(),
                value.withCredentials
            )
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 3) || value.headers != null) {
            beginStructure.encodeNullableSerializableElement(
                serialDescriptor,
                3,
                serializers[3] as KSerializer<Map<String, String>>,
                value.headers
            )
        }
        beginStructure.endStructure(serialDescriptor)
    }
}
