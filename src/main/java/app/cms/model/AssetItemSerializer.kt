/*
 * Converts AssetItem to and from any kotlinx.serialization format as a four-element structure,
 * following the pattern the serialization plugin generates. The descriptor fixes each element's
 * name and index, and deserialize, serialize and childSerializers must all use the same indices.
 * Decoding reads elements in whatever order the decoder reports and records each one in a bit
 * mask. It rejects the input unless all four were seen. Encoding always writes all four elements
 * in index order.
 */
package app.cms.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AssetItemSerializer : GeneratedSerializer<AssetItem> {

    /**
     * Elements are registered in index order 0 to 3, and the false flag makes every one required;
     * formats see the serial name given here rather than the Kotlin class name.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("app1001.common.data.control.model.AssetItem", this, 4).apply {
            addElement("type", false)
            addElement("id", false)
            addElement("title", false)
            addElement("imageUrl", false)
        }

    /**
     * Index 0 reuses AssetItem.childSerializers[0] for the type; the other three are plain
     * strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(AssetItem.childSerializers[0]!!, StringSerializer, StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): AssetItem {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var type: CmsAssetType? = null
        var id: String? = null
        var title: String? = null
        var imageUrl: String? = null
        // Bit i is set once element i has been read, so a complete item ends with mask 0b1111.
        var mask = 0
        var none = true
        while (none) {
            // -1 ends the structure; any index above 3 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> none = false
                0 -> {
                    type = input.decodeSerializableElement(
                        descriptor, 0, AssetItem.childSerializers[0] as KSerializer<CmsAssetType>, type
                    )
                    mask = mask or 0b1
                }
                1 -> {
                    id = input.decodeStringElement(descriptor, 1)
                    mask = mask or 0b10
                }
                2 -> {
                    title = input.decodeStringElement(descriptor, 2)
                    mask = mask or 0b100
                }
                3 -> {
                    imageUrl = input.decodeStringElement(descriptor, 3)
                    mask = mask or 0b1000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // All four elements are required
        if (mask and 0b1111 != 0b1111) {
            throwMissingFieldException(mask, 0b1111, descriptor)
        }
        // The mask check above ensures all four locals are non-null here.
        return AssetItem(type!!, id!!, title!!, imageUrl!!)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: AssetItem) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(
            descriptor, 0, AssetItem.childSerializers[0] as KSerializer<CmsAssetType>, value.type
        )
        output.encodeStringElement(descriptor, 1, value.id)
        output.encodeStringElement(descriptor, 2, value.title)
        output.encodeStringElement(descriptor, 3, value.imageUrl)
        output.endStructure(descriptor)
    }
}
