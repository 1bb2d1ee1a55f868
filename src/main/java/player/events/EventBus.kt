package player.events

import kotlin.reflect.KClass

/**
 * Hands each posted [PlayerEvent] to the actions subscribed to its class.
 */
interface EventBus {
    fun subscribe(eventClass: KClass<out PlayerEvent>, action: (PlayerEvent) -> Unit)

    fun subscribeOnce(eventClass: KClass<out PlayerEvent>, action: (PlayerEvent) -> Unit)

    fun unsubscribe(eventClass: KClass<out PlayerEvent>, action: (PlayerEvent) -> Unit)

    fun removeAllSubscriptions(action: (PlayerEvent) -> Unit)
}
