package app.player.ui

import eventbus.ListContent
import eventbus.Subscription
import eventbus.SubscriptionHolder
import com.bitmovin.player.api.event.Event
import kotlin.reflect.KClass

/**
 * The subscriptions that [event] goes to: internal ones first, then external ones, then the sticky
 * actions, which see every event once.
 */
internal fun Map<KClass<*>, SubscriptionHolder>.collectHandlers(
    event: Event,
    stickyActions: List<(Event) -> Unit>
): List<Subscription> {
    val holder = this[event::class]
    return holder?.internal.orEmpty() + holder?.external.orEmpty() + stickyActions.map { Subscription(false, it) }
}

/** The holders, as a copy, in which [action] is subscribed. */
internal fun Map<KClass<*>, SubscriptionHolder>.filterTracksBy(
    action: (Event) -> Unit
): Map<KClass<*>, SubscriptionHolder> = filter { (_, holder) ->
    holder.internal.any { it.action == action } || holder.external.any { it.action == action }
}

/** The class subscriptions, as a copy, whose lists hold [action]. */
internal fun <T> Map<KClass<*>, List<ListContent>>.filterEntriesContaining(
    action: (T) -> Unit
): Map<KClass<*>, List<ListContent>> = filter { (_, list) -> list.any { it.action == action } }

/** The list kept under [key], or an empty list. */
internal fun <T> Map<KClass<*>, List<T>>.getListOrEmpty(key: KClass<*>): List<T> = this[key] ?: emptyList()
