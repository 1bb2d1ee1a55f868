/*
 * Announces one added subtitle track as an event. Equality, hash and text form come solely from
 * that track, so events naming equal tracks are equal.
 */
package player.events

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.event.Event

class SubtitleAddedEvent(
    subtitleTrack: SubtitleTrack
) : Event() {
    val subtitleTrack: SubtitleTrack = subtitleTrack

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubtitleAddedEvent) return false
        if (subtitleTrack != other.subtitleTrack) return false

        return true
    }

    override fun hashCode(): Int {
        return subtitleTrack.hashCode()
    }

    override fun toString(): String = "SubtitleAdded(subtitleTrack=$subtitleTrack)"
}
