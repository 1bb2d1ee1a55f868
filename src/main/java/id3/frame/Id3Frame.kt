/*
 * Base for ID3 frames: stores the frame id, fixes the metadata type as ID3 for every subclass, and
 * bases equality and hashing on the id.
 */
package id3.frame

import com.bitmovin.player.api.metadata.TimedMetadata

abstract class Id3Frame(val frameId: String) : TimedMetadata {
    final override val type: String
        get() = "ID3"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Id3Frame) return false

        if (frameId != other.frameId) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * frameId.hashCode() + type.hashCode()
    }
}
