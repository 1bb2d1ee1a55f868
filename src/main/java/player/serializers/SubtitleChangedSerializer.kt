/*
 * Converts SubtitleChangedEvent to and from a structure with two required but nullable elements,
 * sourceSubtitle and targetSubtitle. These map to oldSubtitleTrack and newSubtitleTrack. Each
 * SubtitleTrack goes through a ContextualSerializer, so its actual serializer comes from the
 * format's serializers module at runtime. Decoding records which elements arrived in a bit mask
 * and fails unless both were seen. Encoding always writes both, even when null, so its output
 * passes that check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import player.events.SubtitleChangedEvent
import kotlinx.serialization.ContextualSerializer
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

@OptIn(InternalSerializationApi::class)
object SubtitleChangedSerializer : KSerializer<SubtitleChangedEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleChanged",
        null,
        2,
    ).apply {
        // Both elements are non-optional. The presence check in deserialize and the missing-field
        // error both depend on this.
        addElement("sourceSubtitle", false)
        addElement("targetSubtitle", false)
    }

    override fun deserialize(decoder: Decoder): SubtitleChangedEvent {
        return decoder.decodeStructure(descriptor) {
            var sourceSubtitle: SubtitleTrack? = null
            var targetSubtitle: SubtitleTrack? = null
            // Bit 1 marks sourceSubtitle as seen and bit 2 marks targetSubtitle. An explicit null
            // still counts as present.
            var seen = 0

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The contextual lookup has no fallback serializer. A SubtitleTrack
                        // serializer must therefore be registered in the module, or decoding a
                        // non-null track fails.
                        sourceSubtitle = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            sourceSubtitle
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        targetSubtitle = decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            targetSubtitle
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // Both elements must be present, though either may be null
            if ((seen and 3) != 3) {
                // The helper compares seen against the mask 3 and names the missing elements from
                // the descriptor. Example: only sourceSubtitle present gives seen 1, and the error
                // names targetSubtitle.
                throwMissingFieldException(seen, 3, descriptor)
            }

            SubtitleChangedEvent(
                oldSubtitleTrack = sourceSubtitle,
                newSubtitleTrack = targetSubtitle
            )
        }
    }

    override fun serialize(encoder: Encoder, value: SubtitleChangedEvent) {
        encoder.encodeStructure(descriptor) {
            // Writing both elements unconditionally, rather than skipping nulls, is what keeps
            // encoded output decodable by the presence check above.
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.oldSubtitleTrack
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.newSubtitleTrack
            )
        }
    }
}
