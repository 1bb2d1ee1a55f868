/*
 * Relays the player's FetchContainersContinuation events to every listener in its own dispatcher.
 * It also joins eventSource as a registry that casts each incoming listener to EventListener, so
 * other types throw ClassCastException.
 */
package app.playback5

import app.analytics6.ListenerRegistry
import app.analytics6.Listeners
import app.events.EventListener
import app.player2.PlayerImpl
import app.render.MultiLambda
import player.events.FetchContainersContinuation
import com.bitmovin.player.api.event.Event

/**
 * Registers itself with an event source and forwards the player's fetch events
 * and registered listeners to its own listener registry.
 */
class PlaybackEventBridge(
    val player: PlayerImpl,
    val eventSource: ListenerRegistry,
) : Listeners {
    val dispatcher = ListenerRegistry()
    val fetchEventHandler =
        MultiLambda<FetchContainersContinuation> { event ->
            dispatcher.dispatch<Any>(event)
        }

    /**
     * Runs after both properties are set, so the handler given to the player already has its
     * dispatcher.
     */
    init {
        this.eventSource.register(this)
        this.player.addEventHandler<Event, FetchContainersContinuation>(FetchContainersContinuation::class, this.fetchEventHandler)
    }

    override fun register(listener: Any) {
        dispatcher.register(listener as EventListener)
    }

    override fun unregister(listener: Any) {
        dispatcher.unregister(listener as EventListener)
    }
}
