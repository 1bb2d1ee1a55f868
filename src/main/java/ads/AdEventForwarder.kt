package ads

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent

internal class AdEventForwarder constructor(
    val owner: Any,
    val ownerType: Int,
) : EventListener<Event> {

    override fun onEvent(event: Event) {
        // Type 0 forwards to a ScheduledAdItem's listeners; the track-group branch of this merged
        // class now stands in TrackGroupEventForwarder.
        when (ownerType) {
            0 -> {
                val it = event as PlayerEvent.Error
                owner as ScheduledAdItem
                for (l in owner.listeners) {
                    l.onEvent(it)
                }
            }
        }
    }
}
