/*
 * Serializes a VideoQualityAddedEvent as a structure with one required element, videoQuality, and
 * decodes it back. No serializer is fixed for VideoQuality here. Instead, a ContextualSerializer
 * looks one up in the format's serializers module on each call, so that module must register
 * VideoQuality or encoding and decoding fail. Decoding reads indexes until DECODE_DONE and throws
 * on unknown ones. It also throws a missing-field exception if the element never arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import player.events.VideoQualityAddedEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.media.video.quality.VideoQuality

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object VideoQualityAddedEventSerializer : KSerializer<VideoQualityAddedEvent> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityAdded", null, 1).apply {
            addElement("videoQuality", false)
        }

    override fun serialize(encoder: Encoder, value: VideoQualityAddedEvent) = encoder.encodeStructure(descriptor = descriptor) {
        // The ContextualSerializer is built with no fallback serializer and no type-argument
        // serializers. The lookup therefore depends solely on the module's contextual entry for
        // VideoQuality.
        encodeSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = ContextualSerializer(VideoQuality::class, null, emptyArray()),
            value = value.videoQuality
        )
    }

    override fun deserialize(decoder: Decoder): VideoQualityAddedEvent = decoder.decodeStructure(descriptor = descriptor) {
        var videoQuality: VideoQuality? = null
        // Becomes 1 once videoQuality is decoded, and the required mask is also 1.
        var seen = 0

        while (true) {
            when (val index = decodeElementIndex(descriptor = descriptor)) {
                0 -> {
                    videoQuality = decodeSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = ContextualSerializer(VideoQuality::class, null, emptyArray()),
                        previousValue = videoQuality
                    )
                    seen = 1
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }

        // Every element is required
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // The seen check above guarantees videoQuality is non-null here.
        VideoQualityAddedEvent(videoQuality = requireNotNull(videoQuality))
    }
}
