/*
 * Converts SubtitleTrackSurrogate to and from a structure of eight elements. These are the
 * nullable strings lang, mimeType, url and label, the booleans isForced and default, a non-null
 * string id, and a list of role strings. Decoding records every element it meets in an eight-bit
 * mask and hands the values plus that mask to the constructor taking seen1, so presence is not
 * checked in this method. Encoding always writes all eight elements in index order. The roles
 * serializer comes from the surrogate's childSerializers array and is shared with this object's
 * childSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

@OptIn(InternalSerializationApi::class)
internal object SubtitleTrackSurrogateSerializer : GeneratedSerializer<SubtitleTrackSurrogate> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.SubtitleTrackSurrogate", this, 8).apply {
            addElement("lang", false)
            addElement("mimeType", false)
            addElement("isForced", false)
            addElement("url", false)
            addElement("label", false)
            addElement("id", false)
            addElement("default", false)
            addElement("roles", false)
        }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): SubtitleTrackSurrogate {
        // Each element sets its own bit: 1 lang, 2 mimeType, 4 isForced, 8 url, 16 label, 32 id,
        // 64 default and 128 roles. A mask of 255 means all eight appeared.
        var bitMask = 0

        var lang: String? = null
        var mimeType: String? = null
        // Here false for the booleans and null for the rest are only start values, kept for
        // elements the input leaves out.
        var isForced: Boolean = false
        var url: String? = null
        var label: String? = null
        var id: String? = null
        var default: Boolean = false
        var roles: List<String>? = null

        decoder.beginStructure(descriptor).run {
            val cachedSerializers = SubtitleTrackSurrogate.childSerializers
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        // A nullable decode lets an explicit null be read and still marks the
                        // element as seen, so null and absent differ in the mask.
                        lang = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            lang
                        )
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        mimeType = decodeNullableSerializableElement(
                            descriptor,
                            1,
                            String.serializer(),
                            mimeType
                        )
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        isForced = decodeBooleanElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }

                    3 -> {
                        url = decodeNullableSerializableElement(
                            descriptor,
                            3,
                            String.serializer(),
                            url
                        )
                        bitMask = bitMask or 8
                    }

                    4 -> {
                        label = decodeNullableSerializableElement(
                            descriptor,
                            4,
                            String.serializer(),
                            label
                        )
                        bitMask = bitMask or 16
                    }

                    5 -> {
                        // Unlike the four nullable strings, id uses a plain string decode, so it
                        // is not read through a nullable serializer.
                        id = decodeStringElement(descriptor, 5)
                        bitMask = bitMask or 32
                    }

                    6 -> {
                        default = decodeBooleanElement(descriptor, 6)
                        bitMask = bitMask or 64
                    }

                    7 -> {
                        // The roles serializer is cast unchecked from index 7 of the cached array,
                        // which relies on that entry serializing a list of strings.
                        roles = decodeSerializableElement(
                            descriptor,
                            7,
                            cachedSerializers[7].value as KSerializer<List<String>>,
                            roles
                        )
                        bitMask = bitMask or 128
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            // For example, input with only id and roles gives a mask of 32 + 128 = 160. The other
            // fields reach the constructor as null or false.
            return SubtitleTrackSurrogate(
                lang = lang,
                mimeType = mimeType,
                isForced = isForced,
                url = url,
                label = label,
                id = id,
                default = default,
                roles = roles,
                seen1 = bitMask
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: SubtitleTrackSurrogate) {
        encoder.beginStructure(descriptor).apply {
            // Nullable encoding is used for the four optional strings, so a null value is handed
            // to the encoder rather than rejected.
            encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.lang
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.mimeType
            )
            encodeBooleanElement(descriptor, 2, value.isForced)
            encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                value.url
            )
            encodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                value.label
            )
            // The id and roles elements use non-null encoders, matching the non-nullable
            // serializers at indices 5 and 7 of childSerializers.
            encodeStringElement(descriptor, 5, value.id)
            encodeBooleanElement(descriptor, 6, value.default)
            encodeSerializableElement(
                descriptor,
                7,
                SubtitleTrackSurrogate.childSerializers[7].value as KSerializer<List<String>>,
                value.roles
            )
        }.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries 0, 1, 3 and 4 are the nullable string serializer, and index 7 reuses the cached
        // roles serializer, mirroring the element order of the descriptor.
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer(),
            Boolean.serializer(),
            SubtitleTrackSurrogate.childSerializers[7].value
        )
    }
}
