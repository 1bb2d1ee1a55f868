/*
 * Records a switch from one subtitle track to another as an event. Either track may be null, and
 * equality holds only when both sides match, with null equal only to null.
 */
package player.events

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.event.Event

class SubtitleChangedEvent(
    oldSubtitleTrack: SubtitleTrack?,
    newSubtitleTrack: SubtitleTrack?
) : Event() {
    val oldSubtitleTrack: SubtitleTrack? = oldSubtitleTrack
    val newSubtitleTrack: SubtitleTrack? = newSubtitleTrack

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubtitleChangedEvent) return false
        if (oldSubtitleTrack != other.oldSubtitleTrack) return false
        if (newSubtitleTrack != other.newSubtitleTrack) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null track counts as 0, so two nulls hash to 0 and a null old track with a new hash
        // of 9 gives 9.
        var result = oldSubtitleTrack?.hashCode() ?: 0
        result = 31 * result + (newSubtitleTrack?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "SubtitleChanged(oldSubtitleTrack=$oldSubtitleTrack, newSubtitleTrack=$newSubtitleTrack)"
}
