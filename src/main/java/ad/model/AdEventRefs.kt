package ad.model

import ad.tracking.EventHub
import eventbus.EventEmitter
import java.lang.ref.WeakReference

/**
 * Holds both sinks weakly so this object does not keep them alive.
 */
internal class AdEventRefs(adEventConsumer: EventHub, eventEmitter: EventEmitter) {
    val adEventsRef: WeakReference<EventHub> = WeakReference(adEventConsumer)
    val eventEmitterRef: WeakReference<EventEmitter> = WeakReference(eventEmitter)
}
