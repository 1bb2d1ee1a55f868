/*
 * Records the subtitle track lists before and after a change as an event. Two events are equal
 * only when both lists hold equal tracks in the same order.
 */
package player.events

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.event.Event

class SubtitleTracksChangedEvent(
    oldSubtitleTracks: List<SubtitleTrack>,
    newSubtitleTracks: List<SubtitleTrack>
) : Event() {
    val oldSubtitleTracks: List<SubtitleTrack> = oldSubtitleTracks
    val newSubtitleTracks: List<SubtitleTrack> = newSubtitleTracks

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubtitleTracksChangedEvent) return false
        if (oldSubtitleTracks != other.oldSubtitleTracks) return false
        if (newSubtitleTracks != other.newSubtitleTracks) return false

        return true
    }

    override fun hashCode(): Int {
        // Under the List contract an empty list hashes to 1, so two empty lists give 31*1+1 = 32.
        var result = oldSubtitleTracks.hashCode()
        result = 31 * result + newSubtitleTracks.hashCode()
        return result
    }

    override fun toString(): String =
            "SubtitleTracksChanged(oldSubtitleTracks=$oldSubtitleTracks, newSubtitleTracks=$newSubtitleTracks)"
}
