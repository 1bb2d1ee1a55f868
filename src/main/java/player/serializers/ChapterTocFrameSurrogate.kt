/*
 * Holds the fields of an ID3 chapter table-of-contents frame in serializable form, with each
 * sub-frame encoded polymorphically through its Id3Frame subtype. type is a property of the
 * primary constructor, so it is serialized like the other fields, and a decoded value keeps
 * whatever type the input held. equals, hashCode and toString treat the two arrays by content, so
 * surrogates with the same children and sub-frames compare equal, hash alike and print their
 * items.
 */
package player.serializers

import id3.frame.Id3Frame
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import java.util.Arrays

@Serializable
internal class ChapterTocFrameSurrogate private constructor(
    val elementId: String,
    val isRoot: Boolean,
    val isOrdered: Boolean,
    val children: Array<String>,
    val subFrames: Array<@Polymorphic Id3Frame>,
    val subFrameCount: Int,
    val id: String,
    val type: String,
) {

    /**
     * This is the only constructor callers outside the class can use, and it always sets type to
     * "ID3".
     */
    constructor(
        elementId: String,
        isRoot: Boolean,
        isOrdered: Boolean,
        children: Array<String>,
        subFrames: Array<Id3Frame>,
        subFrameCount: Int,
        id: String,
    ) : this(elementId, isRoot, isOrdered, children, subFrames, subFrameCount, id, "ID3")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChapterTocFrameSurrogate) return false

        if (this.elementId != other.elementId) return false
        if (this.isRoot != other.isRoot) return false
        if (this.isOrdered != other.isOrdered) return false
        // Arrays are compared by content, like hashCode
        if (!this.children.contentEquals(other.children)) return false
        // Each element pair is compared with the Id3Frame's own equals, so the result depends on
        // how those frames define equality.
        if (!this.subFrames.contentEquals(other.subFrames)) return false
        if (this.subFrameCount != other.subFrameCount) return false
        if (this.id != other.id) return false
        if (this.type != other.type) return false

        return true
    }

    /**
     * Folds every field that equals compares, in the same order, using the multiply-by-31 scheme,
     * so objects that are equal always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = this.elementId.hashCode()
        result = result * 31 + this.isRoot.hashCode()
        result = result * 31 + this.isOrdered.hashCode()
        // Content-based hashing, so equal-content arrays give the same hash.
        result = result * 31 + Arrays.hashCode(this.children)
        result = result * 31 + Arrays.hashCode(this.subFrames)
        result = result * 31 + this.subFrameCount
        result = result * 31 + this.id.hashCode()
        return result * 31 + this.type.hashCode()
    }

    /**
     * Arrays.toString lists the array items, whereas concatenating an array directly prints only
     * its type and identity hash.
     */
    override fun toString(): String {
        return "ChapterTocFrameSurrogate(elementId=" + elementId +
            ", isRoot=" + isRoot +
            ", isOrdered=" + isOrdered +
            ", children=" + Arrays.toString(children) +
            ", subFrames=" + Arrays.toString(subFrames) +
            ", subFrameCount=" + subFrameCount +
            ", id=" + id +
            ", type=" + type + ")"
    }
}
