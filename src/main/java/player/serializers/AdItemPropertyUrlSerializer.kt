/*
 * Converts AdItemPropertyUrl to and from a structure holding one string element, url. Decoding
 * walks the element indices the format reports, keeps the last url read and marks it in a bit
 * mask. It then passes both to the AdItemPropertyUrl constructor that takes seen1, instead of
 * checking for absence here. Encoding always writes url.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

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
internal object AdItemPropertyUrlSerializer : GeneratedSerializer<AdItemPropertyUrl> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.AdItemPropertyUrl", this, 1).apply {
            addElement("url", false)
        }

    override fun deserialize(decoder: Decoder): AdItemPropertyUrl {
        var bitMask = 0

        var url: String? = null

        decoder.beginStructure(descriptor).run {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        url = decodeStringElement(descriptor, 0)
                        // Bit 1 records that element 0 was read. An input without url leaves the
                        // mask at 0 and url null.
                        bitMask = bitMask or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            return AdItemPropertyUrl(
                url = url,
                seen1 = bitMask
            )
        }
    }

    override fun serialize(encoder: Encoder, value: AdItemPropertyUrl) {
        encoder.beginStructure(descriptor).apply {
            encodeStringElement(descriptor, 0, value.url)
        }.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 0 here has to match the string element described and encoded above.
        return arrayOf(String.serializer())
    }
}
