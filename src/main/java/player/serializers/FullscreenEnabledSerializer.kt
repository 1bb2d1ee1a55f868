/*
 * Maps the fullscreen-enabled event to an empty structure and back. deserialize opens the
 * structure, reads one index, requires it to be DECODE_DONE, closes the structure and then builds
 * the event with no arguments. serialize ignores its value and emits only the structure's begin
 * and end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import com.bitmovin.player.api.event.PlayerEvent.FullscreenEnabled as FullscreenEnabled

@OptIn(InternalSerializationApi::class)
object FullscreenEnabledSerializer : KSerializer<FullscreenEnabled> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.FullscreenEnabled",
        null,
        0
    )

    override fun deserialize(decoder: Decoder): FullscreenEnabled {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val index = input.decodeElementIndex(desc)
        // A first index of 0 or higher means the input has content that this zero-element
        // descriptor does not declare, so the input is rejected.
        if (index != CompositeDecoder.DECODE_DONE) {
            throw UnknownFieldException(index)
        }
        input.endStructure(desc)
        return FullscreenEnabled()
    }

    override fun serialize(encoder: Encoder, value: FullscreenEnabled) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
