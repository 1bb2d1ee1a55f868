/*
 * Serializes playlist transition data as a structure with two required Source elements, from and
 * to. The from element always goes through the polymorphic Source serializer. The to element is
 * resolved through the serializers module's contextual lookup, with that polymorphic serializer as
 * the fallback. Decoding uses the same pair of serializers so that output of serialize reads back,
 * tracks which keys arrived in a two-bit mask, and rejects input that is missing either key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.PlaylistTransitionData
import com.bitmovin.player.api.source.Source as MediaSource

@OptIn(InternalSerializationApi::class)
internal object PlaylistTransitionSerializer : KSerializer<PlaylistTransitionData> {
    /**
     * The serial name is that of the API's PlaylistTransition event rather than of
     * PlaylistTransitionData; indexes 0 and 1 map to from and to.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PlaylistTransition", null, 2).apply {
        addElement("from", false)
        addElement("to", false)
    }

    override fun serialize(encoder: Encoder, value: PlaylistTransitionData) = encoder.beginStructure(descriptor).run {
        // Polymorphic encoding needs each concrete Source class registered in the module's
        // polymorphic scope, or encoding throws.
        encodeSerializableElement(descriptor, 0, PolymorphicSerializer(MediaSource::class), value.from)
        // "to" is looked up contextually, falling back to the polymorphic serializer
        encodeSerializableElement(descriptor, 1, ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), emptyArray()), value.to)
        endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder) = decoder.beginStructure(descriptor).run {
        var from: MediaSource? = null
        var to: MediaSource? = null
        var seen = 0
        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                0 -> {
                    from = decodeSerializableElement(descriptor, 0, PolymorphicSerializer(MediaSource::class), from)
                    seen = seen or 1
                }
                1 -> {
                    // This must be the same contextual serializer as in serialize; a plain
                    // polymorphic one here would bypass a contextually registered Source
                    // serializer.
                    to = decodeSerializableElement(descriptor, 1, ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), emptyArray()), to)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(i)
            }
        }
        endStructure(descriptor)
        // Mask 3 means both keys were seen. Example: input with only from gives seen = 1, so the
        // exception reports to as missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        PlaylistTransitionData(
            from!!,
            to!!
        )
    }
}
