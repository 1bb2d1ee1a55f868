/*
 * Converts a video playback quality-change event to and from a two-field structure, writing
 * oldVideoQuality as sourceQuality and newVideoQuality as targetQuality. Both fields go through
 * ContextualSerializer, so the VideoQuality serializer is taken at runtime from the serializers
 * module of the encoder or decoder and must be registered there. Decoding takes the fields in any
 * order and tracks in a bitmask which ones arrived. It fails when either key is absent, even
 * though null values are allowed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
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
import player.events.VideoPlaybackQualityChanged

/**
 * Serializer for [VideoPlaybackQualityChanged].
 */
internal object VideoPlaybackQualityChangedSerializer : KSerializer<VideoPlaybackQualityChanged> {
    /**
     * Both elements are required keys, and deserialize checks this through its mask; their order
     * fixes indices 0 and 1 for the calls below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VideoPlaybackQualityChanged") {
        element("sourceQuality", ContextualSerializer(VideoQuality::class, null, emptyArray()).descriptor, isOptional = false)
        element("targetQuality", ContextualSerializer(VideoQuality::class, null, emptyArray()).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: VideoPlaybackQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // The nullable write emits an explicit null for a missing quality instead of dropping
            // the key, so a later decode still sees both keys.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.oldVideoQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.newVideoQuality)
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): VideoPlaybackQualityChanged {
        return decoder.decodeStructure(descriptor) {
            var oldVideoQuality: VideoQuality? = null
            var newVideoQuality: VideoQuality? = null
            // Bit 0 stands for sourceQuality and bit 1 for targetQuality; OR is idempotent, so a
            // duplicated key does not alter the mask.
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        oldVideoQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), oldVideoQuality)
                        seenMask = seenMask or 0b01
                    }
                    1 -> {
                        newVideoQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), newVideoQuality)
                        seenMask = seenMask or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // Example: input with only targetQuality gives seenMask 0b10; 0b10 and 0b11 is 0b10,
            // not 0b11, so the exception names sourceQuality as missing. An explicit null still
            // sets its bit and passes.
            if (seenMask and 0b11 != 0b11) {
                throwMissingFieldException(seenMask, 0b11, descriptor)
            }

            // Both arguments may be null here, so there is no assertion; the qualities are passed
            // exactly as decoded.
            VideoPlaybackQualityChanged(oldVideoQuality = oldVideoQuality, newVideoQuality = newVideoQuality)
        }
    }
}
