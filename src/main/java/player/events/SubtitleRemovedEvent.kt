/*
 * Announces one removed subtitle track as an event. The track alone drives equality, hash and the
 * text form, so two removals of equal tracks compare equal.
 */
package player.events

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.event.Event

class SubtitleRemovedEvent(
    subtitleTrack: SubtitleTrack
) : Event() {
    val subtitleTrack: SubtitleTrack = subtitleTrack

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubtitleRemovedEvent) return false
        if (subtitleTrack != other.subtitleTrack) return false

        return true
    }

    override fun hashCode(): Int {
        return subtitleTrack.hashCode()
    }

    override fun toString(): String = "SubtitleRemoved(subtitleTrack=$subtitleTrack)"
}
