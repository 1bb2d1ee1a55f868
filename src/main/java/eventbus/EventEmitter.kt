package eventbus

import android.os.Handler
import com.bitmovin.player.api.event.Event

/**
 * The event bus a player component posts its events on; a failing subscriber's exception is
 * rethrown on [mainHandler]'s thread.
 */
open class EventEmitter(mainHandler: Handler) : EventBusBase(mainHandler) {

    /** Posts [event] to the actions subscribed to its class. */
    fun emit(event: Event) = post(event)
}
