package player.serializers

import id3.frame.Id3Frame
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Serializable surrogate for a chapter frame; sub-frames travel polymorphically and type is
 * always "ID3".
 */
@Serializable
internal class ChapterFrameSurrogate(
    val chapterId: String,
    val startTimeMs: Int,
    val endTimeMs: Int,
    val startOffset: Long,
    val endOffset: Long,
    val subFrames: Array<@Polymorphic Id3Frame>,
    val subFrameCount: Int,
    val id: String,
    @Required
    val type: String = "ID3",
)
