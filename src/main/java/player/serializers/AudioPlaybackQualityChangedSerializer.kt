/*
 * Maps the audio quality change event to a two-element structure, sourceQuality and targetQuality,
 * each holding a nullable AudioQuality. Both directions use a contextual serializer, so the
 * AudioQuality format comes from whatever serializer the encoder's or decoder's module registers
 * for that class. Decoding records present keys in seen and needs both before it builds the event.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import player.events.AudioPlaybackQualityChanged
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer as ClassSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import util.HashCombiner

internal object AudioPlaybackQualityChangedSerializer : KSerializer<AudioPlaybackQualityChanged> {
    /**
     * Element 0 is sourceQuality and element 1 is targetQuality. The properties oldAudioQuality
     * and newAudioQuality map to them in that order, here and in serialize.
     */
    override val descriptor: SerialDescriptor = HashCombiner.descriptorWithElement("com.bitmovin.player.api.event.PlayerEvent.AudioPlaybackQualityChanged", null, 2, "sourceQuality", false).apply {
        addElement("targetQuality", false)
    }
    override fun deserialize(decoder: Decoder): AudioPlaybackQualityChanged {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seen = 0
        var flag = true
        var oldAudioQuality = null as AudioQuality?
        var newAudioQuality = null as AudioQuality?
        while (flag) {
            val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (elementIndex) {
                CompositeDecoder.DECODE_DONE -> flag = false
                // The contextual serializer looks up the module's serializer for AudioQuality when
                // it is called. The fallback argument is null, so without a registered serializer
                // the lookup fails rather than falling back.
                0 -> oldAudioQuality = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, ClassSerializer(AudioQuality::class, null, arrayOf()), oldAudioQuality).also { seen = seen or 1 }
                1 -> newAudioQuality = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, ClassSerializer(AudioQuality::class, null, arrayOf()), newAudioQuality).also { seen = seen or 2 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Both keys must be present, though either may be an explicit null, since presence sets
        // the bit rather than the value. With only sourceQuality, seen = 1 and 1 and 3 = 1, which
        // differs from 3, so this throws.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
            throw NullPointerException()
        }
        return AudioPlaybackQualityChanged(oldAudioQuality, newAudioQuality)
    }

    override fun serialize(encoder: Encoder, value: AudioPlaybackQualityChanged) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // Both elements are handed to the encoder even when they are null, which pairs with
        // deserialize's check that both keys arrive.
        output.encodeNullableSerializableElement(descriptor, 0, ClassSerializer(AudioQuality::class, null, arrayOf()), value.oldAudioQuality)
        output.encodeNullableSerializableElement(descriptor, 1, ClassSerializer(AudioQuality::class, null, arrayOf()), value.newAudioQuality)
        output.endStructure(descriptor)
    }

}
