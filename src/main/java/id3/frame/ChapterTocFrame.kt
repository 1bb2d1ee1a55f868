/*
 * Carries an ID3 chapter table-of-contents frame, compared by value. It holds an element id, root
 * and ordered flags, child element ids and nested frames.
 */
package id3.frame

/**
 * CTOC (Chapter table of contents frame)
 */
class ChapterTocFrame(
    val elementId: String,
    val isRoot: Boolean,
    val isOrdered: Boolean,
    val children: Array<String>,
    val subFrames: Array<Id3Frame>,
) : Id3Frame("CTOC") {
    /**
     * Taken from subFrames, not children, so it equals the nested frame count. For example, three
     * child ids with one sub-frame give 1.
     */
    val childCount = subFrames.size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChapterTocFrame) return false
        if (!super.equals(other)) return false

        if (elementId != other.elementId) return false
        if (isRoot != other.isRoot) return false
        if (isOrdered != other.isOrdered) return false
        // Both arrays are compared element by element and in order, so the same child ids listed
        // in a different order make the frames unequal.
        if (!children.contentEquals(other.children)) return false
        if (!subFrames.contentEquals(other.subFrames)) return false
        if (childCount != other.childCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + elementId.hashCode()
        result = 31 * result + isRoot.hashCode()
        result = 31 * result + isOrdered.hashCode()
        result = 31 * result + children.contentHashCode()
        result = 31 * result + subFrames.contentHashCode()
        result = 31 * result + childCount
        return result
    }

    override fun toString(): String {
        return "ChapterTocFrame(elementId=$elementId, isRoot=$isRoot, isOrdered=$isOrdered, children=${children.contentToString()}, subFrames=${subFrames.contentToString()})"
    }
}
