package ad.model

import ad.AdModel
import ad.tracking.AdClicked
import ad.tracking.EventHub
import com.bitmovin.player.api.event.PlayerEvent
import eventbus.EventEmitter
import java.lang.ref.WeakReference

/**
 * Holds both sinks weakly so this object does not keep them alive.
 */
internal class AdEventRefs(adEventConsumer: EventHub, eventEmitter: EventEmitter) {
    val adEventsRef: WeakReference<EventHub> = WeakReference(adEventConsumer)
    val eventEmitterRef: WeakReference<EventEmitter> = WeakReference(eventEmitter)

    /** The ad's click-through page was opened: its click tracking runs and the player's listeners hear of it. */
    fun clickThroughUrlOpened(ad: AdModel) {
        adEventsRef.get()?.post(AdClicked(ad))
        eventEmitterRef.get()?.emit(PlayerEvent.AdClicked(ad.clickThroughUrl))
    }
}
