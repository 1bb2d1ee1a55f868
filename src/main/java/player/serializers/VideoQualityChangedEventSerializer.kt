/*
 * Serializes VideoQualityChangedEvent as a structure with two required VideoQuality elements,
 * whose serial names are sourceQuality and targetQuality. These map to the event's oldVideoQuality
 * and newVideoQuality. Both elements go through a ContextualSerializer with no fallback, so the
 * serializers module in use must register a contextual serializer for VideoQuality. Decoding
 * builds up a two-bit mask and fails unless both elements were read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.VideoQualityChangedEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality

@OptIn(InternalSerializationApi::class)
internal object VideoQualityChangedEventSerializer : KSerializer<VideoQualityChangedEvent> {
    /**
     * The serial name is the API event's, not that of VideoQualityChangedEvent.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityChanged", null, 2).apply {
        addElement("sourceQuality", false)
        addElement("targetQuality", false)
    }

    override fun serialize(encoder: Encoder, value: VideoQualityChangedEvent) = encoder.beginStructure(descriptor).run {
        // Because the fallback is null, a module without a contextual VideoQuality serializer
        // makes this call throw SerializationException instead of encoding.
        encodeSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.oldVideoQuality)
        encodeSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.newVideoQuality)
        endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder) = decoder.beginStructure(descriptor).run {
        var oldVideoQuality: VideoQuality? = null
        var newVideoQuality: VideoQuality? = null
        var seen = 0
        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                0 -> {
                    // This matches the serializer used when encoding, so a VideoQuality written by
                    // serialize is read back through the same registered serializer.
                    oldVideoQuality = decodeSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), oldVideoQuality)
                    seen = seen or 1
                }
                1 -> {
                    newVideoQuality = decodeSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), newVideoQuality)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(i)
            }
        }
        endStructure(descriptor)
        // Example: input holding only sourceQuality leaves seen = 1, and the exception names
        // targetQuality as missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        VideoQualityChangedEvent(
            oldVideoQuality!!,
            newVideoQuality!!
        )
    }
}
