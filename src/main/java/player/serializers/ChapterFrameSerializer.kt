/*
 * Serializes a ChapterFrame by copying its eight properties into a ChapterFrameSurrogate and
 * delegating to that surrogate's serializer. The descriptor is borrowed from the surrogate, so the
 * declared schema matches what is written.
 */
package player.serializers

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import id3.frame.ChapterFrame
import kotlinx.serialization.KSerializer

internal object ChapterFrameSerializer : KSerializer<ChapterFrame> {
    override val descriptor: SerialDescriptor = ChapterFrameSurrogate.serializer().descriptor
    override fun deserialize(decoder: Decoder): ChapterFrame {
        throw NotImplementedError("Deserializing ChapterFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ChapterFrame) {
        val frameId = value.frameId
        val chapterId = value.chapterId
        val startTimeMs = value.startTimeMs
        val endTimeMs = value.endTimeMs
        val startOffset = value.startOffset
        val endOffset = value.endOffset
        val subFrames = value.subFrames
        val subFrameCount = value.subFrameCount

        // The surrogate takes its arguments in a different order from the reads above, with
        // frameId passed last.
        encoder.encodeSerializableValue(ChapterFrameSurrogate.serializer(), ChapterFrameSurrogate(chapterId, startTimeMs, endTimeMs, startOffset, endOffset, subFrames, subFrameCount, frameId))
    }
}
