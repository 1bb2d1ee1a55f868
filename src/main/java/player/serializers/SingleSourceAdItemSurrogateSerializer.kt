/*
 * Converts SingleSourceAdItemSurrogate to and from a structure of three elements: client, an
 * AdSourceType, and the strings offset and tag. The client serializer is read from entry 0 of the
 * surrogate's childSerializers array by decoding, by encoding and by this object's
 * childSerializers. Decoding collects the values and a bit mask of which elements appeared. It
 * passes both to the constructor that takes seen1 rather than checking presence here. Encoding
 * always writes all three elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object SingleSourceAdItemSurrogateSerializer : GeneratedSerializer<SingleSourceAdItemSurrogate> {
    /**
     * Linking this object as the generated serializer lets the descriptor take its element
     * serializers from childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.json.serializers.SingleSourceAdItemSurrogate",
            this,
            3
        ).apply {
            addElement("client", false)
            addElement("offset", false)
            addElement("tag", false)
        }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): SingleSourceAdItemSurrogate {
        var bitMask = 0

        var client: AdSourceType? = null
        var offset: String? = null
        var tag: String? = null

        decoder.beginStructure(descriptor).run {
            // The entry is read through .value and cast unchecked to KSerializer of AdSourceType,
            // which relies on index 0 holding that serializer.
            val cachedSerializers = SingleSourceAdItemSurrogate.childSerializers
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        client = decodeSerializableElement(
                            descriptor,
                            0,
                            cachedSerializers[0].value as KSerializer<AdSourceType>,
                            client
                        )
                        // Bits 1, 2 and 4 mark client, offset and tag. For example, input with
                        // only tag gives a mask of 4, with client and offset left null.
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        offset = decodeStringElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        tag = decodeStringElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            // The mask goes along as seen1, so this method itself never reports missing elements.
            return SingleSourceAdItemSurrogate(
                client = client,
                offset = offset,
                tag = tag,
                seen1 = bitMask
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: SingleSourceAdItemSurrogate) {
        encoder.beginStructure(descriptor).apply {
            val clientSerializer =
                SingleSourceAdItemSurrogate.childSerializers[0].value as KSerializer<AdSourceType>
            encodeSerializableElement(descriptor, 0, clientSerializer, value.client)
            encodeStringElement(descriptor, 1, value.offset)
            encodeStringElement(descriptor, 2, value.tag)
        }.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 0 reuses the surrogate's stored client serializer, so the declared children line
        // up with what deserialize and serialize use.
        return arrayOf(
            SingleSourceAdItemSurrogate.childSerializers[0].value,
            String.serializer(),
            String.serializer()
        )
    }
}
