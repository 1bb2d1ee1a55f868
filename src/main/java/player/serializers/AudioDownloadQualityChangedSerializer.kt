/*
 * Converts an audio quality-change event to and from a two-field structure, writing
 * oldAudioQuality as sourceQuality and newAudioQuality as targetQuality. Both fields go through
 * ContextualSerializer, so the real AudioQuality serializer comes at runtime from the serializers
 * module of the encoder or decoder, and it must be registered there. Decoding accepts the fields
 * in any order and records in a bitmask which ones arrived. It rejects input that lacks either
 * key, even though each value may be null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.audio.quality.AudioQuality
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
import player.events.AudioDownloadQualityChanged

/**
 * Serializer for [AudioDownloadQualityChanged].
 */
internal object AudioDownloadQualityChangedSerializer : KSerializer<AudioDownloadQualityChanged> {
    /**
     * Both elements are required (isOptional = false), and deserialize enforces this through its
     * mask check; the order of the elements fixes the indices 0 and 1 used below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioDownloadQualityChanged") {
        element("sourceQuality", ContextualSerializer(AudioQuality::class, null, emptyArray()).descriptor, isOptional = false)
        element("targetQuality", ContextualSerializer(AudioQuality::class, null, emptyArray()).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: AudioDownloadQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // The nullable write turns a missing old or new quality into an explicit null rather
            // than skipping it, so the key is still present for the decoder.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.oldAudioQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.newAudioQuality)
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): AudioDownloadQualityChanged {
        return decoder.decodeStructure(descriptor) {
            var oldAudioQuality: AudioQuality? = null
            var newAudioQuality: AudioQuality? = null
            // Bit 0 records sourceQuality and bit 1 records targetQuality; OR is idempotent, so a
            // key that appears twice leaves the mask unchanged.
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        oldAudioQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), oldAudioQuality)
                        seenMask = seenMask or 0b01
                    }
                    1 -> {
                        newAudioQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), newAudioQuality)
                        seenMask = seenMask or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // Example: input with only sourceQuality leaves seenMask at 0b01; 0b01 and 0b11 is
            // 0b01, not 0b11, so the exception names targetQuality as missing. A present but null
            // value still sets its bit and passes.
            if (seenMask and 0b11 != 0b11) {
                throwMissingFieldException(seenMask, 0b11, descriptor)
            }

            AudioDownloadQualityChanged(oldAudioQuality = oldAudioQuality, newAudioQuality = newAudioQuality)
        }
    }
}
