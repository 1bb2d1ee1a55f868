/*
 * Converts the player's AdQuartile event to and from a one-element structure whose only field,
 * "quartile", holds the AdQuartile enum. deserialize reads elements until the decoder reports
 * completion and rejects any other index. It then requires that the quartile was seen before it
 * builds the event. serialize always writes that single element between beginStructure and
 * endStructure.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("NestedBlockDepth")
internal object AdQuartileSerializer : KSerializer<player.events.AdQuartile> {
    /**
     * The serial name is the fixed string given here, not this event's class name; there is one
     * required element, at index 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdQuartile",
        null,
        1,
    ).apply {
        addElement("quartile", false)
    }

    override fun deserialize(decoder: Decoder): player.events.AdQuartile {
        var quartile: AdQuartile? = null
        var seen = 0

        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        decodeLoop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@decodeLoop
                0 -> {
                    // Built anew on each read; the name passed identifies the enum in its
                    // descriptor, and values() supplies the constants it maps to.
                    val enumSerializer = createSimpleEnumSerializer(
                        "com.bitmovin.player.api.advertising.AdQuartile",
                        AdQuartile.values(),
                    )
                    quartile =
                        compositeDecoder.decodeSerializableElement(descriptor, 0, enumSerializer, quartile)
                    // A repeated quartile key just overwrites the earlier value, and seen stays 1.
                    seen = 1
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)

        // the quartile element is required
        if (seen != 1) {
            // Throws a MissingFieldException naming "quartile" when the structure had no element
            // 0, for example an empty object.
            throwMissingFieldException(seen, 1, descriptor)
        }

        // quartile is non-null here because seen becomes 1 only after element 0 has been decoded
        // into it.
        return player.events.AdQuartile(quartile!!)
    }

    override fun serialize(encoder: Encoder, value: player.events.AdQuartile) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)

        val enumSerializer = createSimpleEnumSerializer(
            "com.bitmovin.player.api.advertising.AdQuartile",
            AdQuartile.values(),
        )
        compositeEncoder.encodeSerializableElement(descriptor, 0, enumSerializer, value.quartile)

        compositeEncoder.endStructure(descriptor)
    }
}
