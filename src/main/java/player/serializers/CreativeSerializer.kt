/*
 * Maps a VAST Creative onto a four-field structure: id, adId, the deprecated single universalAdId
 * and the list universalAdIds, in that index order. id and adId use the built-in String
 * serializer. UniversalAdId values, whether alone or inside the list, are resolved contextually
 * from the serializers module. serialize and deserialize must agree on the indices 0 to 3 that the
 * descriptor sets, and decoding demands all four keys before it calls the Creative constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [Creative].
 */
internal object CreativeSerializer : KSerializer<Creative> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.vast.Creative") {
        element<String>("id", isOptional = false)
        // adId is declared as a nullable String, so its element allows null while it remains a
        // required key.
        element<String?>("adId", isOptional = false)
        element("universalAdId", ContextualSerializer(UniversalAdId::class, null, emptyArray()).descriptor, isOptional = false)
        // ListSerializer wraps the same contextual serializer, so each UniversalAdId in the list
        // is resolved through the same module entry as the single value.
        element(
            "universalAdIds",
            ListSerializer(ContextualSerializer(UniversalAdId::class, null, emptyArray())).descriptor,
            isOptional = false
        )
    }

    override fun serialize(encoder: Encoder, value: Creative) {
        encoder.encodeStructure(descriptor) {
            // id and adId take the nullable path, which writes a null marker when the property is
            // null instead of dropping the key.
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.adId)

            // The deprecated universalAdId property is still written, with the warning suppressed,
            // so the output keeps both the single value and the list.
            @Suppress("DEPRECATION") encodeNullableSerializableElement(
                descriptor, 2, ContextualSerializer(UniversalAdId::class, null, emptyArray()), value.universalAdId
            )
            // The list takes the non-null path; an empty list still produces the key, holding no
            // items.
            encodeSerializableElement(
                descriptor, 3, ListSerializer(ContextualSerializer(UniversalAdId::class, null, emptyArray())), value.universalAdIds
            )
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): Creative {
        return decoder.decodeStructure(descriptor) {
            var id: String? = null
            var adId: String? = null

            @Suppress("DEPRECATION") var universalAdId: UniversalAdId? = null
            var universalAdIds: List<UniversalAdId>? = null
            // Bits 0 to 3 mirror indices 0 to 3: id, adId, universalAdId and universalAdIds.
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        id = decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                        seenMask = seenMask or 0b0001
                    }
                    1 -> {
                        adId = decodeNullableSerializableElement(descriptor, 1, String.serializer(), adId)
                        seenMask = seenMask or 0b0010
                    }
                    2 -> {
                        universalAdId = decodeNullableSerializableElement(
                            descriptor, 2, ContextualSerializer(UniversalAdId::class, null, emptyArray()), universalAdId
                        )
                        seenMask = seenMask or 0b0100
                    }
                    3 -> {
                        universalAdIds = decodeSerializableElement(
                            descriptor, 3, ListSerializer(ContextualSerializer(UniversalAdId::class, null, emptyArray())), universalAdIds
                        )
                        seenMask = seenMask or 0b1000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // 0b1111 is 15. If universalAdIds is absent, seenMask is 0b0111 (7); 7 and 15 is 7, so
            // the check fails and the exception names that field. A null id, adId or universalAdId
            // still passes, because its bit is set when it is decoded.
            if (seenMask and 0b1111 != 0b1111) {
                throwMissingFieldException(seenMask, 0b1111, descriptor)
            }

            // universalAdIds is the only argument asserted non-null; the mask check ensures that
            // index 3 was decoded by a non-null list serializer, so the assertion only narrows its
            // type.
            @Suppress("DEPRECATION") Creative(
                id = id, adId = adId, universalAdId = universalAdId, universalAdIds = universalAdIds!!
            )
        }
    }
}
