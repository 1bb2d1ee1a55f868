/*
 * Holds a source as an event. Equality, hash and text form all come from that single source, so
 * events for equal sources compare equal.
 */
package player.events

import com.bitmovin.player.api.source.Source as MediaSource
import com.bitmovin.player.api.event.Event

class LoadedEvent(
    source: MediaSource
) : Event() {
    val source: MediaSource = source

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedEvent) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }

    override fun toString(): String = "Loaded(source=$source)"
}
