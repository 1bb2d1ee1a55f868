/*
 * Carries an ID3 chapter frame, compared by value. It holds an identifier, start and end times in
 * milliseconds, start and end byte offsets, and nested frames.
 */
package id3.frame

/**
 * CHAP (Chapter frame)
 */
class ChapterFrame(
    val chapterId: String,
    val startTimeMs: Int,
    val endTimeMs: Int,
    val startOffset: Long,
    val endOffset: Long,
    val subFrames: Array<Id3Frame>,
) : Id3Frame("CHAP") {
    /**
     * Derived from subFrames once at construction. The array comparison in equals already implies
     * equal sizes, so this check adds no new condition.
     */
    val subFrameCount = subFrames.size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChapterFrame) return false
        if (!super.equals(other)) return false

        if (chapterId != other.chapterId) return false
        if (startTimeMs != other.startTimeMs) return false
        if (endTimeMs != other.endTimeMs) return false
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        // Nested frames are compared element by element with their own equals, so two chapters
        // match only if every sub-frame matches in the same order.
        if (!subFrames.contentEquals(other.subFrames)) return false
        if (subFrameCount != other.subFrameCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + chapterId.hashCode()
        result = 31 * result + startTimeMs
        result = 31 * result + endTimeMs
        // Long offsets go through hashCode, so both 32-bit halves of each offset affect the
        // result.
        result = 31 * result + startOffset.hashCode()
        result = 31 * result + endOffset.hashCode()
        result = 31 * result + subFrames.contentHashCode()
        result = 31 * result + subFrameCount
        return result
    }

    override fun toString(): String {
        return "ChapterFrame(chapterId=$chapterId, startTimeMs=$startTimeMs, endTimeMs=$endTimeMs, startOffset=$startOffset, endOffset=$endOffset, subFrames=${subFrames.contentToString()})"
    }
}
