/*
 * Encodes a source-loaded event as a structure with one required element, the source. The source
 * is resolved contextually, with a polymorphic serializer over Source subtypes as fallback.
 * Decoding reads elements until DECODE_DONE and raises a missing-field error if the structure
 * closed without the source; otherwise it wraps the source in a LoadedEvent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.LoadedEvent
import com.bitmovin.player.api.source.Source as MediaSource

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SourceLoadedSerializer : KSerializer<LoadedEvent> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Loaded") {
            element(
                "source",
                ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), arrayOf()).descriptor,
                isOptional = false
            )
        }

    override fun deserialize(decoder: Decoder): LoadedEvent {
        val composite = decoder.beginStructure(descriptor)
        var source: MediaSource? = null
        // Bit mask of the elements that were read
        var seen = 0

        while (true) {
            val index = composite.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            when (index) {
                0 -> {
                    source = composite.decodeSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), arrayOf()),
                        source
                    )
                    // There is only one element, so the mask is set to 1 directly instead of
                    // or-ing in a bit.
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Example: an empty object leaves seen = 0, so a MissingFieldException naming source is
        // thrown; the !! below is reached only when seen is 1.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        return LoadedEvent(source!!)
    }

    override fun serialize(encoder: Encoder, value: LoadedEvent) {
        val composite = encoder.beginStructure(descriptor)
        // The source is always written, because the element is required and has no default to
        // compare against.
        composite.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), arrayOf()),
            value.source
        )
        composite.endStructure(descriptor)
    }
}
