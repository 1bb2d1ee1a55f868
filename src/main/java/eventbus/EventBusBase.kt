/*
 * Keeps two callback registries, each under its own fair read-write lock: Event actions per class
 * in internal and external lists, and TimedEvent actions per class. Writers replace whole lists
 * instead of mutating them, so post and dispatch take a snapshot under the read lock and run the
 * actions after releasing it. A failing action does not stop the loop, and once-only subscriptions
 * are removed by action right after they run.
 */
package eventbus

import android.os.Handler
import app.player.ui.collectHandlers
import app.player.ui.filterEntriesContaining
import app.player.ui.filterTracksBy
import app.player.ui.getListOrEmpty
import app.timing.TimedEvent
import player.events.EventBus
import com.bitmovin.player.api.event.Event
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

abstract class EventBusBase(
    protected val mainHandler: Handler
) : EventBus {

    private val subscriberLock = ReentrantReadWriteLock(true)
    private val classSubscriberLock = ReentrantReadWriteLock(true)
    private val subscriptionHolders = HashMap<KClass<*>, SubscriptionHolder>()
    private val classSubscriptions = HashMap<KClass<*>, List<ListContent>>()

    /**
     * Passed to collectHandlers on every post and guarded by subscriberLock, like
     * subscriptionHolders.
     */
    private val stickyActions = ArrayList<(Event) -> Unit>()

    fun post(event: Event) {
        // Handlers run after the read lock is released because a read lock cannot be upgraded, so
        // removeSubscription taking the write lock from inside it would block forever.
        subscriberLock.read { subscriptionHolders.collectHandlers(event, stickyActions) }.forEach { handler ->
            event.timestamp = System.currentTimeMillis()
            runCatching {
                handler.action.invoke(event)
                // Removal matches by action only, so a once-only action also drops any permanent
                // subscription of the same action for this class.
                if (handler.removeAfterExecution) removeSubscription(event::class, handler)
            }
                .onFailure { mainHandler.post { throw it } }
        }
    }

    fun dispatch(event: TimedEvent) {
        classSubscriberLock.read { classSubscriptions.getListOrEmpty(event::class) }.ifEmpty { null }?.forEach { listContent ->
            // call time stamp
            val timeStamp = System.currentTimeMillis()
            runCatching { listContent.action.invoke(event) }
                .onFailure {
                    mainHandler.post {
                        throw it
                    }
                }
        }
    }

    override fun removeAllSubscriptions(action: (Event) -> Unit) {
        subscriberLock.write {
            subscriptionHolders.filterTracksBy(action).forEach { (eventClass, holder) ->
                subscriptionHolders[eventClass] = SubscriptionHolder(
                    holder.internal.filterNot { it.action == action },
                    holder.external.filterNot { it.action == action },
                )
            }
        }
    }

    override fun subscribe(eventClass: KClass<out Event>, action: (Event) -> Unit) {
        // Subscriptions made through subscribe and subscribeOnce always go to the internal list;
        // only callers of addSubscription can choose external.
        addSubscription(eventClass, Subscription(false, action), external = false)
    }

    override fun subscribeOnce(eventClass: KClass<out Event>, action: (Event) -> Unit) {
        addSubscription(eventClass, Subscription(true, action), external = false)
    }

    override fun unsubscribe(eventClass: KClass<out Event>, action: (Event) -> Unit) {
        // Only the action is compared on removal, so the false flag here also removes
        // subscribeOnce entries.
        removeSubscription(eventClass, Subscription(false, action))
    }

    fun removeStickyAction(action: (Event) -> Unit) {
        subscriberLock.write {
            stickyActions.remove(action)
        }
    }

    fun addClassSubscription(eventClass: KClass<out TimedEvent>, action: (TimedEvent) -> Unit) {
        val action = ListContent(action)

        classSubscriberLock.write {
            // Builds a new list rather than appending in place, so lists already handed out to
            // dispatch stay unchanged.
            classSubscriptions[eventClass] = classSubscriptions.getListOrEmpty(eventClass) + action
        }
    }

    fun removeClassSubscriptions(action: (TimedEvent) -> Unit) {
        classSubscriberLock.write {
            classSubscriptions.filterEntriesContaining(action).forEach { (eventClass, subscriptions) ->
                classSubscriptions[eventClass] = subscriptions.filterNot { it.action == action }
            }
        }
    }

    fun addSubscription(eventClass: KClass<out Event>, subscription: Subscription, external: Boolean) {
        subscriberLock.write {
            val current = subscriptionHolders[eventClass]
            // For example, external = true keeps the internal list as it is and stores a new
            // external list with the subscription at its end; a missing holder counts as two empty
            // lists.
            if (external) subscriptionHolders[eventClass] = SubscriptionHolder(
                internal = (current?.internal.orEmpty()),
                external = (current?.external.orEmpty() + subscription)
            )
            else subscriptionHolders[eventClass] = SubscriptionHolder(
                internal = (current?.internal.orEmpty() + subscription),
                external = (current?.external.orEmpty())
            )
        }
    }


    /**
     * Removes, from both lists, every subscription whose action equals the given subscription's action.
     */
    fun removeSubscription(eventClass: KClass<out Event>, subscription: Subscription) {
        subscriberLock.write {
            val existing = subscriptionHolders[eventClass] as? SubscriptionHolder
            if (existing == null) return
            val nop = subscription.action
            subscriptionHolders[eventClass] = SubscriptionHolder(
                internal = existing.internal.filterNot { it.action == nop },
                external = existing.external.filterNot { it.action == nop }
            )
        }
    }
}
