/*
 * Converts the app's VideoDownloadQualityChangedEvent to and from a two-element structure, with
 * the old quality under sourceQuality and the new one under targetQuality. Both qualities go
 * through a contextual serializer with no fallback, so the serializers module must register one
 * for VideoQuality. Decoding reads the elements in any order and marks each in a bit mask. It
 * builds the event only after both have been read, and either quality may be null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.VideoDownloadQualityChangedEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality

@OptIn(InternalSerializationApi::class)
object VideoQualityChangedSerializer : KSerializer<VideoDownloadQualityChangedEvent> {
    /**
     * The element order fixes indexes 0 and 1 as used in serialize and deserialize, so reordering
     * these lines would exchange old and new quality on the wire.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoDownloadQualityChanged") {
            element("sourceQuality", ContextualSerializer(VideoQuality::class, null, emptyArray()).descriptor)
            element("targetQuality", ContextualSerializer(VideoQuality::class, null, emptyArray()).descriptor)
        }

    override fun serialize(encoder: Encoder, value: VideoDownloadQualityChangedEvent) {
        encoder.encodeStructure(descriptor) {
            // Nullable elements allow an event with no previous or no new quality, written with
            // null in that slot.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.oldVideoQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.newVideoQuality)
        }
    }

    override fun deserialize(decoder: Decoder): VideoDownloadQualityChangedEvent {
        var oldVideoQuality: VideoQuality? = null
        var newVideoQuality: VideoQuality? = null
        // Bit 1 stands for index 0 and bit 2 for index 1, so 3 means both elements arrived; an
        // explicit null still sets its bit.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // Passing the current value as the previous one lets a repeated key
                        // overwrite what was decoded before.
                        oldVideoQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), oldVideoQuality)
                        seen = seen or 1
                    }
                    1 -> {
                        newVideoQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), newVideoQuality)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Both elements are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // For example, input carrying only targetQuality leaves seen at 2, and 2 and 3 is 2, so
        // the check above throws before the event is built.
        return VideoDownloadQualityChangedEvent(
            oldVideoQuality = oldVideoQuality,
            newVideoQuality = newVideoQuality
        )
    }
}
