/*
 * Converts CmsContainer to and from a sixteen-element structure, following the pattern the
 * serialization plugin generates. The descriptor sets each element's index and whether it may be
 * absent, and childSerializers, deserialize and serialize address the same indices. Decoding
 * tracks which elements arrived in a bit mask and fails if any of the six required elements is
 * missing. It substitutes defaults for absent optional ones. Encoding writes required elements
 * always and optional ones only when they differ from the default or the encoder asks for
 * defaults.
 */
package app.cms.model

import app1001.common.domain.model.cms.Container
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ContainerSerializer : GeneratedSerializer<CmsContainer> {

    /**
     * The second argument to addElement marks an element optional. A missing optional element
     * falls back to its CmsContainer default. Indices must stay in step with the when branches,
     * childSerializers and serialize.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("app1001.common.data.control.model.Container", this, 16).apply {
            // Elements 0 to 3 and 12 to 13 are required; their bits form the mask 0x300f that
            // deserialize checks.
            addElement("title", false)
            addElement("template", false)
            addElement("isViewAll", false)
            addElement("icContentDiscovery", false)
            addElement("isWatchlist", true)
            addElement("items", true)
            addElement("query", true)
            addElement("recommendationId", true)
            addElement("isLiveContent", true)
            addElement("type", true)
            addElement("linkPath", true)
            addElement("image", true)
            // imageLandscape and topic are required keys yet nullable, so the input must contain
            // them but may give null.
            addElement("imageLandscape", false)
            addElement("topic", false)
            addElement("id", true)
            addElement("documentId", true)
        }

    /**
     * Position i gives the serializer for element i; entries 9 to 13 are wrapped with nullable so
     * they accept null. Entries 1, 5 and 9 come from CmsContainer.childSerializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = CmsContainer.childSerializers
        return arrayOf(
            StringSerializer,
            serializers[1]!!,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            serializers[5]!!,
            StringSerializer,
            StringSerializer,
            BooleanSerializer,
            (serializers[9] as KSerializer<Container.ContainerType>).nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer,
            StringSerializer
        )
    }

    /**
     * Reads elements until the decoder signals the end, then checks the required bits and builds
     * the container with defaults filled in.
     */
    override fun deserialize(decoder: Decoder): CmsContainer {
        val descriptor = descriptor
        // Uses the same companion serializers as childSerializers for elements 1, 5 and 9.
        val serializers = CmsContainer.childSerializers
        val input = decoder.beginStructure(descriptor)
        var title: String? = null
        var template: ContainerTemplate? = null
        // Booleans start false and the other values start null; for optional elements these are
        // replaced below by the constructor defaults when the element never arrived.
        var isViewAll = false
        var icContentDiscovery = false
        var isWatchlist = false
        var items: List<AssetItem>? = null
        var query: String? = null
        var recommendationId: String? = null
        var isLiveContent = false
        var type: Container.ContainerType? = null
        var linkPath: String? = null
        var image: String? = null
        var imageLandscape: String? = null
        var topic: String? = null
        var id: String? = null
        var documentId: String? = null
        // Bit i records that element i was read; for example, reading only title and items gives
        // 0b100001.
        var mask = 0
        var decoding = true
        while (decoding) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    title = input.decodeStringElement(descriptor, 0)
                    mask = mask or 0b1
                }
                1 -> {
                    // The earlier value is passed as the previous value, so a repeated element
                    // reaches the serializer together with what was already decoded.
                    template = input.decodeSerializableElement(
                        descriptor, 1, serializers[1] as KSerializer<ContainerTemplate>, template
                    )
                    mask = mask or 0b10
                }
                2 -> {
                    isViewAll = input.decodeBooleanElement(descriptor, 2)
                    mask = mask or 0b100
                }
                3 -> {
                    icContentDiscovery = input.decodeBooleanElement(descriptor, 3)
                    mask = mask or 0b1000
                }
                4 -> {
                    isWatchlist = input.decodeBooleanElement(descriptor, 4)
                    mask = mask or 0b10000
                }
                5 -> {
                    items = input.decodeSerializableElement(
                        descriptor, 5, serializers[5] as KSerializer<List<AssetItem>>, items
                    )
                    mask = mask or 0b100000
                }
                6 -> {
                    query = input.decodeStringElement(descriptor, 6)
                    mask = mask or 0b1000000
                }
                7 -> {
                    recommendationId = input.decodeStringElement(descriptor, 7)
                    mask = mask or 0b10000000
                }
                8 -> {
                    isLiveContent = input.decodeBooleanElement(descriptor, 8)
                    mask = mask or 0b100000000
                }
                9 -> {
                    // Nullable decoding lets an explicit null arrive; the bit is still set, so
                    // that null is kept rather than replaced by the default.
                    type = input.decodeNullableSerializableElement(
                        descriptor, 9, serializers[9] as KSerializer<Container.ContainerType>, type
                    )
                    mask = mask or 0b1000000000
                }
                10 -> {
                    linkPath = input.decodeNullableSerializableElement(descriptor, 10, StringSerializer, linkPath)
                    mask = mask or 0b10000000000
                }
                11 -> {
                    image = input.decodeNullableSerializableElement(descriptor, 11, StringSerializer, image)
                    mask = mask or 0b100000000000
                }
                12 -> {
                    imageLandscape = input.decodeNullableSerializableElement(descriptor, 12, StringSerializer, imageLandscape)
                    mask = mask or 0b1000000000000
                }
                13 -> {
                    topic = input.decodeNullableSerializableElement(descriptor, 13, StringSerializer, topic)
                    mask = mask or 0b10000000000000
                }
                14 -> {
                    id = input.decodeStringElement(descriptor, 14)
                    mask = mask or 0b100000000000000
                }
                15 -> {
                    documentId = input.decodeStringElement(descriptor, 15)
                    // This is bit 15 (1 shl 15, 32768), for the last element.
                    mask = mask or 0b1000000000000000.toInt()
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs before the required-field check, so the whole object is consumed
        // before any error is raised.
        input.endStructure(descriptor)
        // Required: title, template, isViewAll, icContentDiscovery, imageLandscape, topic
        if (mask and 0x300f != 0x300f) {
            // Example: input without topic leaves bit 13 clear, say mask 0x100f. Then 0x100f and
            // 0x300f is 0x100f, not 0x300f, so this throws and names the absent fields.
            throwMissingFieldException(mask, 0x300f, descriptor)
        }
        // Each unread optional element gets the same default as the CmsContainer constructor, so the
        // two must be changed together. imageLandscape and topic need no check because their bits
        // are required.
        return CmsContainer(
            title!!,
            template!!,
            isViewAll,
            icContentDiscovery,
            if (mask and 0b10000 == 0) false else isWatchlist,
            if (mask and 0b100000 == 0) emptyList() else items!!,
            if (mask and 0b1000000 == 0) "" else query!!,
            if (mask and 0b10000000 == 0) "" else recommendationId!!,
            if (mask and 0b100000000 == 0) false else isLiveContent,
            if (mask and 0b1000000000 == 0) null else type,
            if (mask and 0b10000000000 == 0) null else linkPath,
            if (mask and 0b100000000000 == 0) null else image,
            imageLandscape,
            topic,
            if (mask and 0b100000000000000 == 0) "" else id!!,
            if (mask and 0b1000000000000000 == 0) "" else documentId!!
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Elements 0 to 3, 12 and 13 are always written because decoding requires them. Every other
     * element is written only if the encoder wants defaults or the value differs from the
     * constructor default.
     */
    override fun serialize(encoder: Encoder, value: CmsContainer) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.title)
        output.encodeSerializableElement(
            descriptor, 1, CmsContainer.childSerializers[1] as KSerializer<ContainerTemplate>, value.template
        )
        output.encodeBooleanElement(descriptor, 2, value.isViewAll)
        output.encodeBooleanElement(descriptor, 3, value.icContentDiscovery)
        // For example, isWatchlist false with defaults not requested writes nothing, and decoding
        // then restores false.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.isWatchlist
        ) {
            output.encodeBooleanElement(descriptor, 4, value.isWatchlist)
        }
        // Any empty list equals emptyList() under list equality, so an empty items list is omitted
        // too.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.items != emptyList<AssetItem>()) {
            output.encodeSerializableElement(
                descriptor, 5, CmsContainer.childSerializers[5] as KSerializer<List<AssetItem>>, value.items
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.query != "") {
            output.encodeStringElement(descriptor, 6, value.query)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.recommendationId != "") {
            output.encodeStringElement(descriptor, 7, value.recommendationId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.isLiveContent
        ) {
            output.encodeBooleanElement(descriptor, 8, value.isLiveContent)
        }
        // A null type counts as the default and is skipped; when it is written, null is encoded
        // explicitly.
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.type != null) {
            output.encodeNullableSerializableElement(
                descriptor, 9, CmsContainer.childSerializers[9] as KSerializer<Container.ContainerType>, value.type
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.linkPath != null) {
            output.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.linkPath)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.image != null) {
            output.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.image)
        }
        // These are written even when null, since omitting them would make decoding throw for a
        // missing field.
        output.encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.imageLandscape)
        output.encodeNullableSerializableElement(descriptor, 13, StringSerializer, value.topic)
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.id != "") {
            output.encodeStringElement(descriptor, 14, value.id)
        }
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.documentId != "") {
            output.encodeStringElement(descriptor, 15, value.documentId)
        }
        // endStructure must follow the last element so the format can close the object.
        output.endStructure(descriptor)
    }
}
