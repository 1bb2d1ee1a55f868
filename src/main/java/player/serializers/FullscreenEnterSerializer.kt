/*
 * Encodes a fullscreen-enter player event as an empty structure and decodes such a structure into
 * a new FullscreenEnterEvent. The event carries no fields, so the descriptor declares none.
 * Decoding reads until DECODE_DONE and throws UnknownFieldException for any element index the
 * format reports.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import com.bitmovin.player.api.event.PlayerEvent.FullscreenEnter as FullscreenEnterEvent

/**
 * Serializer for [FullscreenEnterEvent].
 */
internal object FullscreenEnterSerializer : KSerializer<FullscreenEnterEvent> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenEnter") {

    }

    override fun serialize(encoder: Encoder, value: FullscreenEnterEvent) {
        encoder.encodeStructure(descriptor) {

        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): FullscreenEnterEvent {
        return decoder.decodeStructure(descriptor) {
            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    else -> throw UnknownFieldException(index)
                }
            }

            // Every decode yields a new instance, and nothing from the input is passed to it.
            FullscreenEnterEvent()
        }
    }
}
