/*
 * Serializes the audio quality change source event as a structure of two required elements:
 * sourceQuality at index 0 and targetQuality at index 1. Both are resolved only through the
 * contextual serializer registered for AudioQuality, because no fallback is given, so the
 * serializers module in use must supply one. Decoding requires both keys to be present, though
 * either value may be null. Encoding always writes both.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.SourceEvent.AudioQualityChanged as AudioQualityChangedEvent
import util.HashCombiner

internal object AudioQualityChangedSerializer : KSerializer<AudioQualityChangedEvent> {
    override val descriptor: SerialDescriptor =

        HashCombiner.createDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityChanged", null, 2, "sourceQuality", false)
        .apply {
            addElement("targetQuality", false)
        }

    override fun deserialize(decoder: Decoder): AudioQualityChangedEvent {
        // Bit 0 marks sourceQuality and bit 1 marks targetQuality; a value of 3 means both were
        // read.
        var mask = 0b0
        val compositeDecoder = decoder.beginStructure(descriptor)
        var sourceQuality: com.bitmovin.player.api.media.audio.quality.AudioQuality? = null
        var targetQuality: com.bitmovin.player.api.media.audio.quality.AudioQuality? = null
        var continueLoop = true
        while (continueLoop) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueLoop = false
                0 -> {
                    // A null value is accepted here; only a missing key counts as missing.
                    sourceQuality = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(com.bitmovin.player.api.media.audio.quality.AudioQuality::class, null, arrayOf()), sourceQuality)
                    mask = mask or 1
                }
                1 -> {
                    targetQuality = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(com.bitmovin.player.api.media.audio.quality.AudioQuality::class, null, arrayOf()), targetQuality)
                    mask = mask or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: input holding only sourceQuality leaves mask 1. Since 1 and 3 gives 1, not 3, a
        // missing-field error naming targetQuality is thrown.
        if (3 != (mask and 3)) {
            throwMissingFieldException(mask, 3, descriptor)
        }
        return AudioQualityChangedEvent(sourceQuality, targetQuality)
    }

    override fun serialize(encoder: Encoder, obj: AudioQualityChangedEvent) {
        // Both elements are written unconditionally, nulls included, so the output always carries
        // the two keys that deserialize requires.
        encoder.beginStructure(descriptor).also { ade ->
            ade.encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(com.bitmovin.player.api.media.audio.quality.AudioQuality::class, null, arrayOf()), obj.sourceQuality)
            ade.encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(com.bitmovin.player.api.media.audio.quality.AudioQuality::class, null, arrayOf()), obj.targetQuality)
        }.endStructure(descriptor)
    }
}
