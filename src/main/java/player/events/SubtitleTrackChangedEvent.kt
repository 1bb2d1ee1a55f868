/*
 * Records a switch from an old to a new subtitle track as an event. Both may be null, and equals
 * compares them in order, with null equal only to null.
 */
package player.events

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.event.Event

class SubtitleTrackChangedEvent(
    oldSubtitleTrack: SubtitleTrack?,
    newSubtitleTrack: SubtitleTrack?
) : Event() {
    val oldSubtitleTrack: SubtitleTrack? = oldSubtitleTrack
    val newSubtitleTrack: SubtitleTrack? = newSubtitleTrack

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubtitleTrackChangedEvent) return false
        if (oldSubtitleTrack != other.oldSubtitleTrack) return false
        if (newSubtitleTrack != other.newSubtitleTrack) return false

        return true
    }

    override fun hashCode(): Int {
        // Null tracks add 0 to the hash, so an old hash of 2 with a null new track gives 31*2+0 =
        // 62.
        var result = oldSubtitleTrack?.hashCode() ?: 0
        result = 31 * result + (newSubtitleTrack?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "SubtitleTrackChanged(oldSubtitleTrack=$oldSubtitleTrack, newSubtitleTrack=$newSubtitleTrack)"
}
