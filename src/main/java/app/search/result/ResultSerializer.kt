/*
 * Serializes and deserializes ContentResult by hand with kotlinx.serialization, using a fixed
 * descriptor of seventeen elements whose indices 0 to 16 are shared by both directions. serialize
 * writes each property at its descriptor index and skips any property that matches the value its
 * check compares against, unless the format asks for defaults; the consent code is written with no
 * check. deserialize reads elements in whatever order the input gives them, starts each local from
 * a default, and builds the ContentResult once the structure ends. It rejects input that lacks
 * required_consent_code and any element index it does not know.
 */
package app.search.result

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * The opt-in covers experimental encoder calls used below, such as shouldEncodeElementDefault.
 */
@OptIn(ExperimentalSerializationApi::class)
object ResultSerializer : KSerializer<ContentResult> {
    /**
     * One list serializer instance serves descriptor element 4 and both the encoding and decoding
     * of genres, so the declared shape matches the one actually used.
     */
    private val genresSerializer = ListSerializer(String.serializer())

    /**
     * The order of elements here fixes the indices that serialize and deserialize hardcode, so
     * inserting or reordering an element means updating both methods. The serial name is the one
     * MissingFieldException reports.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("app1001.common.service.jump.model.Result") {
            element<String>("contentId", isOptional = true) // 0
            element<String?>("assetTypeInternal", isOptional = true) // 1
            element<String>("contentType", isOptional = true) // 2
            element<Long>("rank", isOptional = true) // 3
            element("genres", genresSerializer.descriptor, isOptional = true) // 4
            element<String?>("imagebanner", isOptional = true) // 5
            element<String?>("imagelandscape", isOptional = true) // 6
            element<String?>("imageportrait", isOptional = true) // 7
            element<String?>("name", isOptional = true) // 8
            element<String>("title", isOptional = true) // 9
            element<String?>("assetTypeExternal", isOptional = true) // 10
            element<String>("contenttypeexternal", isOptional = true) // 11
            element<Int?>("requiredPackage", isOptional = true) // 12
            element<Boolean>("is_premium", isOptional = true) // 13
            element<Int?>("required_package", isOptional = true) // 14
            element<Boolean>("is_family_safe", isOptional = true) // 15
            // This is the only element not marked optional, so the descriptor declares it
            // required, and deserialize enforces that itself.
            element<String?>("required_consent_code") // 16
    }

    /**
     * An element is written when the format wants defaults encoded (for example Json with
     * encodeDefaults) or when its value differs from the compared default. Example: with defaults
     * off, rank 0 is left out and rank 7 is written as rank.
     */
    override fun serialize(encoder: Encoder, value: ContentResult) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.contentId != "")
                encodeStringElement(descriptor, 0, value.contentId)
            if (shouldEncodeElementDefault(descriptor, 1) || value.assetTypeInternal != null)
                encodeNullableSerializableElement(
                    descriptor, 1, String.serializer(), value.assetTypeInternal
                )
            if (shouldEncodeElementDefault(descriptor, 2) || value.contentType != "")
                encodeStringElement(descriptor, 2, value.contentType)
            if (shouldEncodeElementDefault(descriptor, 3) || value.rank != 0L)
                encodeLongElement(descriptor, 3, value.rank)
            if (shouldEncodeElementDefault(descriptor, 4) || value.genres != emptyList<String>())
                encodeSerializableElement(
                    descriptor, 4, genresSerializer, value.genres
                )
            // The images are compared with "" rather than null, so a null image passes the check
            // and is written as an explicit null, while an empty string is skipped.
            if (shouldEncodeElementDefault(descriptor, 5) || value.imageBanner != "")
                encodeNullableSerializableElement(
                    descriptor, 5, String.serializer(), value.imageBanner
                )
            if (shouldEncodeElementDefault(descriptor, 6) || value.imageLandscape != "")
                encodeNullableSerializableElement(
                    descriptor, 6, String.serializer(), value.imageLandscape
                )
            if (shouldEncodeElementDefault(descriptor, 7) || value.imagePortrait != "")
                encodeNullableSerializableElement(
                    descriptor, 7, String.serializer(), value.imagePortrait
                )
            if (shouldEncodeElementDefault(descriptor, 8) || value.name != null)
                encodeNullableSerializableElement(
                    descriptor, 8, String.serializer(), value.name
                )
            if (shouldEncodeElementDefault(descriptor, 9) || value.title != "")
                encodeStringElement(descriptor, 9, value.title)
            if (shouldEncodeElementDefault(descriptor, 10) || value.assetTypeExternal != null)
                encodeNullableSerializableElement(
                    descriptor, 10, String.serializer(), value.assetTypeExternal
                )
            if (shouldEncodeElementDefault(descriptor, 11) || value.contentTypeExternal != "")
                encodeStringElement(descriptor, 11, value.contentTypeExternal)
            if (shouldEncodeElementDefault(descriptor, 12) || value.requiredPackage != null)
                encodeNullableSerializableElement(
                    descriptor, 12, Int.serializer(), value.requiredPackage)
            // Booleans are written only when true unless defaults are encoded; on decode, false
            // comes back from the initial value of the local.
            if (shouldEncodeElementDefault(descriptor, 13) || value.isPremium)
                encodeBooleanElement(descriptor, 13, value.isPremium)
            // packageCode is compared with 0, so a null value passes the check and is written as
            // null.
            if (shouldEncodeElementDefault(descriptor, 14) || value.packageCode != 0)
                encodeNullableSerializableElement(
                    descriptor, 14, Int.serializer(), value.packageCode)
            if (shouldEncodeElementDefault(descriptor, 15) || value.isFamilySafe)
                encodeBooleanElement(descriptor, 15, value.isFamilySafe)
            // This element is written unconditionally, null included, with no default check.
            encodeNullableSerializableElement(
                descriptor, 16, String.serializer(), value.requiredConsentCode
            )
        }
    }

    /**
     * Each decoded element overwrites its local, so if a key is repeated, the last value is kept.
     */
    override fun deserialize(decoder: Decoder): ContentResult {
        return decoder.decodeStructure(descriptor) {
            // Fields that are not present keep their default values.
            var contentId = ""
            var assetTypeInternal: String? = null
            var contentType = ""
            var rank = 0L
            // Null marks genres as not yet read; it becomes an empty list when the object is
            // built.
            var genres: List<String>? = null
            // The images start as "", so a missing key yields "", while an explicit null in the
            // input yields null.
            var imageBanner: String? = ""
            var imageLandscape: String? = ""
            var imagePortrait: String? = ""
            var name: String? = null
            var title = ""
            var assetTypeExternal: String? = null
            var contentTypeExternal = ""
            var requiredPackage: Int? = null
            var isPremium = false
            // This starts at 0 rather than null, so absent input and explicit-null input give
            // different packageCode values.
            var packageCode: Int? = 0
            var isFamilySafe = false
            var requiredConsentCode: String? = null
            // Presence is tracked separately because the consent code itself may be null, and its
            // value alone cannot tell a missing key from an explicit null.
            var hasRequiredConsentCode = false

            loop@ while(true) {
                // decodeElementIndex returns indices in input order, not descriptor order, so each
                // branch must work in any sequence; DECODE_DONE ends the object.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> contentId = decodeStringElement(descriptor, index)
                    1 -> assetTypeInternal = decodeNullableSerializableElement(
                        descriptor, index, String.serializer(), assetTypeInternal
                    )
                    2 -> contentType = decodeStringElement(descriptor, index)
                    3 -> rank = decodeLongElement(descriptor, index)
                    4 -> genres = decodeSerializableElement(
                        descriptor, index, genresSerializer, genres
                    )
                    5 -> imageBanner = decodeNullableSerializableElement(
                        descriptor, index, String.serializer(), imageBanner
                    )
                    6 -> imageLandscape = decodeNullableSerializableElement(
                        descriptor, index, String.serializer(), imageLandscape
                    )
                    7 -> imagePortrait = decodeNullableSerializableElement(
                        descriptor, index, String.serializer(), imagePortrait
                    )
                    8 -> name = decodeNullableSerializableElement(
                        descriptor, index, String.serializer(), name
                    )
                    9 -> title = decodeStringElement(descriptor, index)
                    10 -> assetTypeExternal = decodeNullableSerializableElement(
                        descriptor, index, String.serializer(), assetTypeExternal
                    )
                    11 -> contentTypeExternal = decodeStringElement(descriptor, index)
                    12 -> requiredPackage = decodeNullableSerializableElement(
                        descriptor, index, Int.serializer(), requiredPackage
                    )
                    13 -> isPremium = decodeBooleanElement(descriptor, index)
                    14 -> packageCode = decodeNullableSerializableElement(
                        descriptor, index, Int.serializer(), packageCode
                    )
                    15 -> isFamilySafe = decodeBooleanElement(descriptor, index)
                    16 -> {
                        requiredConsentCode = decodeNullableSerializableElement(
                            descriptor, index, String.serializer(), requiredConsentCode
                        )
                        hasRequiredConsentCode = true
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            // The consent code has no default value and must be present.
            if (!hasRequiredConsentCode)
                // This is thrown before construction, so no ContentResult is built unless the
                // consent code key was seen.
                throw MissingFieldException("required_consent_code", descriptor.serialName)
            // Only genres is converted here; every other local is passed on as read or as its
            // initial value.
            ContentResult(
                contentId = contentId,
                assetTypeInternal = assetTypeInternal,
                contentType = contentType,
                rank = rank,
                genres = genres ?: emptyList(),
                imageBanner = imageBanner,
                imageLandscape = imageLandscape,
                imagePortrait = imagePortrait,
                name = name,
                title = title,
                assetTypeExternal = assetTypeExternal,
                contentTypeExternal = contentTypeExternal,
                requiredPackage = requiredPackage,
                isPremium = isPremium,
                packageCode = packageCode,
                isFamilySafe = isFamilySafe,
                requiredConsentCode = requiredConsentCode
            )
        }
    }
}
