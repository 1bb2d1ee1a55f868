/*
 * Implements the generated-serializer contract for MultiSourceAdItemSurrogate by hand, with three
 * required elements: client (AdSourceType), offset (String) and tag (a list). The serializers for
 * client and tag are read through .value from the surrogate's childSerializers array, while offset
 * uses the built-in String serializer. Decoding accepts fields in any order and records each one
 * in a bit mask, which it hands to the surrogate's serialization constructor. Encoding always
 * writes all three elements in descriptor order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
internal object MultiSourceAdItemSurrogateSerializer : GeneratedSerializer<MultiSourceAdItemSurrogate> {
    /**
     * Passing this as the generated serializer lets the descriptor take its element descriptors
     * from childSerializers(). The three addElement calls fix indexes 0, 1 and 2, which the
     * methods below use.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.MultiSourceAdItemSurrogate", this, 3).apply {
        addElement("client", false)
        addElement("offset", false)
        addElement("tag", false)
    }

    /**
     * Entries must follow element index order and match the serializers used in serialize and
     * deserialize, because they are read by position.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        MultiSourceAdItemSurrogate.childSerializers[0].value as KSerializer<*>,
        String.serializer(),
        MultiSourceAdItemSurrogate.childSerializers[2].value as KSerializer<*>
    )

    override fun deserialize(decoder: Decoder): MultiSourceAdItemSurrogate {
        val _classDesc = descriptor
        val composite = decoder.beginStructure(_classDesc)
        val childSerializers = MultiSourceAdItemSurrogate.childSerializers
        var client: AdSourceType? = null
        var offset: String? = null
        var tag: List<*>? = null
        // Bit mask of fields read: 1 for client, 2 for offset, 4 for tag. Example: input with
        // client and tag but no offset ends with seen = 5.
        var seen = 0
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(_classDesc)) {
                0 -> {
                    client = composite.decodeSerializableElement(_classDesc, 0, childSerializers[0].value as KSerializer<AdSourceType>, client)
                    seen = seen or 1
                }
                1 -> {
                    offset = composite.decodeStringElement(_classDesc, 1)
                    seen = seen or 2
                }
                2 -> {
                    tag = composite.decodeSerializableElement(_classDesc, 2, childSerializers[2].value as KSerializer<List<*>>, tag)
                    seen = seen or 4
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(_classDesc)
        // The serialization constructor checks the seen mask for missing required fields
        return MultiSourceAdItemSurrogate(seen, client, offset, tag)
    }

    /**
     * Writes every element unconditionally, with no default-skipping check, because none of them
     * is marked optional.
     */
    override fun serialize(encoder: Encoder, value: MultiSourceAdItemSurrogate) {
        val _classDesc = descriptor
        val output = encoder.beginStructure(_classDesc)
        val childSerializers = MultiSourceAdItemSurrogate.childSerializers
        output.encodeSerializableElement(_classDesc, 0, childSerializers[0].value as KSerializer<AdSourceType>, value.client)
        output.encodeStringElement(_classDesc, 1, value.offset)
        output.encodeSerializableElement(_classDesc, 2, childSerializers[2].value as KSerializer<List<*>>, value.tag)
        output.endStructure(_classDesc)
    }
}
