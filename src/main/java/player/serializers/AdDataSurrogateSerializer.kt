// Uses serialization internals that plugin-generated serializers normally reach.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializes AdDataSurrogate as a 21-element structure under the GeneratedSerializer contract. The
 * element index ties several places together: the addElement order in the descriptor, the
 * childSerializers array, the when branches in deserialize and the encode calls in serialize. For
 * non-primitive elements it is also the slot read from AdDataSurrogate.lazySerializers. Inserting,
 * removing or reordering an element means changing all of them in step, or values land in the
 * wrong field.
 */
internal object AdDataSurrogateSerializer : GeneratedSerializer<AdDataSurrogate> {
    /**
     * The count 21 must equal the number of addElement calls below. Passing this object as the
     * generated serializer lets the descriptor take its element descriptors from childSerializers.
     * Every element is added with the default isOptional of false, yet deserialize never checks
     * which elements arrived, so absent ones simply stay null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.json.serializers.AdDataSurrogate",
        AdDataSurrogateSerializer,
        21
    ).apply {
        // Element index follows call order: mimeType is 0, adSystem 7, pricing 19 and survey 20.
        // These same numbers are used below as bit positions and as lazySerializers slots.
        addElement("mimeType")
        addElement("bitrate")
        addElement("minBitrate")
        addElement("maxBitrate")
        addElement("dealId")
        addElement("traffickingParameters")
        addElement("adTitle")
        addElement("adSystem")
        addElement("wrapperAdIds")
        addElement("wrapperAdSystems")
        addElement("wrapperCreativeIds")
        addElement("adDescription")
        addElement("advertiser")
        addElement("apiFramework")
        addElement("creative")
        addElement("mediaFileId")
        addElement("delivery")
        addElement("codec")
        addElement("minSuggestedDuration")
        addElement("pricing")
        addElement("survey")
    }

    /**
     * Returns one serializer per element, with array position equal to element index. Strings,
     * ints and the double use built-in serializers wrapped with nullable. Slots 8, 9 and 10 are
     * the only ones taken without the nullable wrapper, matching the non-null decode and encode
     * calls used for the three wrapper collections.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries are lazily created serializers addressed by element index, so serializers[12] is
        // the one used for advertiser; only the non-primitive slots are read here.
        val serializers = AdDataSurrogate.lazySerializers

        return arrayOf(
            StringSerializer.nullable,
            IntSerializer.nullable,
            IntSerializer.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            serializers[7].value.nullable,
            serializers[8].value,
            serializers[9].value,
            serializers[10].value,
            StringSerializer.nullable,
            serializers[12].value.nullable,
            StringSerializer.nullable,
            serializers[14].value.nullable,
            StringSerializer.nullable,
            serializers[16].value.nullable,
            StringSerializer.nullable,
            DoubleSerializer.nullable,
            serializers[19].value.nullable,
            serializers[20].value.nullable
        )
    }

    override fun deserialize(decoder: Decoder): AdDataSurrogate {
        // flag keeps the element loop running until the decoder reports no more elements. i
        // collects one bit per element seen, bit n being 1 shl n, so reading mimeType and adSystem
        // gives 1 or 128 = 129.
        var flag = true
        var i = 0
        // Every field starts out null so that an element missing from the input reaches the
        // constructor as null; pricing has no local because its value is never kept.
        var mimeType: String? = null
        var bitrate: Int? = null
        var minBitrate: Int? = null
        var maxBitrate: Int? = null
        var dealId: String? = null
        var traffickingParameters: String? = null
        var adTitle: String? = null
        var adSystem: AdSystem? = null
        var wrapperAdIds2: Array<String>? = null
        var wrapperAdSystems2: List<AdSystem>? = null
        var wrapperCreativeIds2: List<String>? = null
        var adDescription: String? = null
        var advertiser: Advertiser? = null
        var apiFramework: String? = null
        var creative: Creative? = null
        var mediaFileId: String? = null
        var delivery: MediaFileDeliveryType? = null
        var codec: String? = null
        var minSuggestedDuration: Double? = null
        var survey: AdSurvey? = null

        // Opens the nested structure; every element read must happen between this call and
        // endStructure further down.
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = AdDataSurrogate.lazySerializers

        while (flag) {
            // The format decides the order of indices, so elements may arrive in any order. -1 is
            // returned once the input is exhausted, and an index outside 0 to 20 reaches the
            // UnknownFieldException branch.
            val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (decodeElementIndex) {
                -1 -> flag = false
                0 -> {
                    // The current value is handed in as the previous one; for a repeated mimeType
                    // key the later string replaces the earlier.
                    mimeType = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer,
                        mimeType
                    )
                    // Bit 0 records that mimeType was present, even when its value was an explicit
                    // null.
                    i = i or 1
                }
                1 -> {
                    bitrate = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        IntSerializer,
                        bitrate
                    )
                    // Bit 1, value 2, marks bitrate; each following element doubles the bit, up to
                    // 0x100000 for survey.
                    i = i or 2
                }
                2 -> {
                    minBitrate = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        IntSerializer,
                        minBitrate
                    )
                    i = i or 4
                }
                3 -> {
                    maxBitrate = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        IntSerializer,
                        maxBitrate
                    )
                    i = i or 8
                }
                4 -> {
                    dealId = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer,
                        dealId
                    )
                    i = i or 16
                }
                5 -> {
                    traffickingParameters = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer,
                        traffickingParameters
                    )
                    i = i or 32
                }
                6 -> {
                    adTitle = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer,
                        adTitle
                    )
                    i = i or 64
                }
                // Serializers from lazySerializers are not typed for AdSystem, so the decoded
                // value is cast back; the same pattern recurs for every lazySerializers-based
                // element below.
                7 -> {
                    adSystem = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[7].value,
                        adSystem
                    ) as AdSystem?
                    i = i or 128
                }
                8 -> {
                    // Elements 8 to 10 go through decodeSerializableElement rather than the
                    // nullable variant, so no null marker is checked for them. The result is still
                    // stored in a nullable local so that an absent element leaves null.
                    wrapperAdIds2 = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[8].value,
                        wrapperAdIds2
                    ) as Array<String>?
                    i = i or 256
                }
                9 -> {
                    wrapperAdSystems2 = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[9].value,
                        wrapperAdSystems2
                    ) as List<AdSystem>?
                    i = i or 512
                }
                10 -> {
                    wrapperCreativeIds2 = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[10].value,
                        wrapperCreativeIds2
                    ) as List<String>?
                    i = i or 1024
                }
                11 -> {
                    adDescription = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer,
                        adDescription
                    )
                    i = i or 2048
                }
                12 -> {
                    advertiser = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[12].value,
                        advertiser
                    ) as Advertiser?
                    i = i or 4096
                }
                13 -> {
                    apiFramework = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer,
                        apiFramework
                    )
                    i = i or 8192
                }
                14 -> {
                    creative = (compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[14].value,
                        creative
                    ) as Creative?)
                    i = i or 16384
                }
                15 -> {
                    mediaFileId = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer,
                        mediaFileId
                    )
                    i = i or 32768
                }
                16 -> {
                    delivery = (compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[16].value,
                        delivery
                    ) as MediaFileDeliveryType?)
                    i = i or 65536
                }
                17 -> {
                    codec = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer,
                        codec
                    )
                    i = i or 131072
                }
                18 -> {
                    minSuggestedDuration =
                        compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            decodeElementIndex,
                            DoubleSerializer,
                            minSuggestedDuration
                        )
                    i = i or 262144
                }
                19 -> {
                    // pricing is always written as null; any decoded value is rejected
                    compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[19].value,
                        null
                    )?.let { throw ClassCastException() }

                    // Bit 19 is still set, so the mask records that pricing appeared, although
                    // nothing from it is passed on.
                    i = i or 524288
                }
                // 0x100000 is 1 shl 20, i.e. 1048576, the bit for survey; with all 21 elements
                // present, i becomes 0x1FFFFF.
                20 -> {
                    survey = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        serializers[20].value,
                        survey
                    ) as AdSurvey?
                    i = i or 0x100000
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }

        // Called only after the loop has seen -1, closing the structure before the object is
        // built.
        compositeDecoder.endStructure(descriptor)
        // The mask comes first, then twenty values in element order with pricing skipped; the
        // constructor's parameter order must match this list exactly.
        return AdDataSurrogate(
            i,
            mimeType,
            bitrate,
            minBitrate,
            maxBitrate,
            dealId,
            traffickingParameters,
            adTitle,
            adSystem,
            wrapperAdIds2,
            wrapperAdSystems2,
            wrapperCreativeIds2,
            adDescription,
            advertiser,
            apiFramework,
            creative,
            mediaFileId,
            delivery,
            codec,
            minSuggestedDuration,
            survey
        )
    }

    /**
     * Writes all 21 elements in index order with no shouldEncodeElementDefault checks. Null fields
     * are therefore always emitted as explicit nulls, and the output has the same shape whichever
     * fields are set.
     */
    override fun serialize(encoder: Encoder, value: AdDataSurrogate) {
        val compositeEncoder0: CompositeEncoder = encoder.beginStructure(descriptor)
        // These are the same lazily created serializers used in childSerializers and deserialize,
        // so both directions share the per-slot serializer choice.
        val serializers = AdDataSurrogate.lazySerializers

        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            0,
            StringSerializer,
            value.mimeType
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            1,
            IntSerializer,
            value.bitrate
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            2,
            IntSerializer,
            value.minBitrate
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            3,
            IntSerializer,
            value.maxBitrate
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            4,
            StringSerializer,
            value.dealId
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            5,
            StringSerializer,
            value.traffickingParameters
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            6,
            StringSerializer,
            value.adTitle
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            7,
            serializers[7].value,
            value.adSystem
        )
        // The three wrapper collections are written with encodeSerializableElement, which has no
        // null handling, unlike every other element here.
        compositeEncoder0.encodeSerializableElement(
            descriptor,
            8,
            serializers[8].value,
            value.wrapperAdIds
        )
        compositeEncoder0.encodeSerializableElement(
            descriptor,
            9,
            serializers[9].value,
            value.wrapperAdSystems
        )
        compositeEncoder0.encodeSerializableElement(
            descriptor,
            10,
            serializers[10].value,
            value.wrapperCreativeIds
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            11,
            StringSerializer,
            value.adDescription
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            12,
            serializers[12].value,
            value.advertiser
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            13,
            StringSerializer,
            value.apiFramework
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            14,
            serializers[14].value,
            value.creative
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            15,
            StringSerializer,
            value.mediaFileId
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            16,
            serializers[16].value,
            value.delivery
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            17,
            StringSerializer,
            value.codec
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            18,
            DoubleSerializer,
            value.minSuggestedDuration
        )
        // Element 19 is always written as null whatever the value holds, matching deserialize,
        // which accepts nothing else there.
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            19,
            serializers[19].value,
            null
        )
        compositeEncoder0.encodeNullableSerializableElement(
            descriptor,
            20,
            serializers[20].value,
            value.survey
        )
        // Closes the structure opened by beginStructure; for JSON output this is where the closing
        // brace is written.
        compositeEncoder0.endStructure(descriptor)
    }
}
