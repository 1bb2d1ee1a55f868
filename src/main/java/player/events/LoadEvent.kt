/*
 * Holds the source being loaded as an event. Equality and hash rest on that source alone, so two
 * events for equal sources behave the same in sets and maps.
 */
package player.events

import com.bitmovin.player.api.source.Source as MediaSource
import com.bitmovin.player.api.event.Event

class LoadEvent(
    source: MediaSource
) : Event() {
    val source: MediaSource = source

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadEvent) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }

    override fun toString(): String = "Load(source=$source)"
}
