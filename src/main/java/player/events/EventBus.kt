package player.events

import kotlin.reflect.KClass
import com.bitmovin.player.api.event.Event

/**
 * Hands each posted [Event] to the actions subscribed to its class.
 */
interface EventBus {
    fun subscribe(eventClass: KClass<out Event>, action: (Event) -> Unit)

    fun subscribeOnce(eventClass: KClass<out Event>, action: (Event) -> Unit)

    fun unsubscribe(eventClass: KClass<out Event>, action: (Event) -> Unit)

    fun removeAllSubscriptions(action: (Event) -> Unit)
}
