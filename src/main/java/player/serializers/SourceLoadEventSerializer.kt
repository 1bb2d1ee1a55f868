/*
 * Converts the LoadEvent for a source into a one-element structure holding that source, and back.
 * The source goes through a contextual serializer with a polymorphic fallback. A serializer
 * registered for Source in the format's module is used first; otherwise the polymorphic serializer
 * picks the concrete subclass. Decoding requires the source element and fails with a missing-field
 * exception when it is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.source.Source as MediaSource
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.LoadEvent

@OptIn(InternalSerializationApi::class)
internal object SourceLoadEventSerializer : KSerializer<LoadEvent> {
    /**
     * Element index 0 is the one both directions use for source.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Load", null, 1).apply {
            addElement("source", false)
        }

    override fun deserialize(decoder: Decoder): LoadEvent {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var source: MediaSource? = null
        var seen = 0

        while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    // When no contextual serializer is registered for Source, the
                    // PolymorphicSerializer fallback is used, which needs the concrete subclass
                    // registered for polymorphism in the module; serialize builds the same
                    // serializer, so both sides resolve it alike.
                    source = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), emptyArray()),
                        source,
                    )
                    seen = 1
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Input without the source key leaves seen at 0 and throws here, so the !! below runs only
        // after source was decoded.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return LoadEvent(
            source = source!!,
        )
    }

    override fun serialize(encoder: Encoder, value: LoadEvent) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), emptyArray()),
                value.source,
            )
        }
    }
}
