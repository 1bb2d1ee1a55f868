/*
 * Holds a source set from outside. When casting stops, it takes that source and clears it, so each
 * pending source is consumed once. Dispose asks the emitter to drop the cast-stopped handler.
 */
package app.cast2

import com.bitmovin.player.api.event.PlayerEvent
import core.Disposable
import eventbus.EventEmitter
import app.playback4.PlaybackSource
import app.playback2.SourceChangeHandler

class CastStopHandler(
    private val eventEmitter: EventEmitter,
    private val playlistTransitioningService: SourceChangeHandler,
) : Disposable {

    /**
     * CastItemTracker writes this whenever the queue item or its mapping changes.
     */
    var pendingSource: PlaybackSource? = null

    init {
        eventEmitter.addSubscriber(PlayerEvent.CastStopped::class, ::onCastStopped)
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        val source = pendingSource
        pendingSource = null
        val activeSourceId = playlistTransitioningService.store.getPlaybackState().activeSourceId.flow.value
    }

    override fun dispose() {
        eventEmitter.removeAction(::onCastStopped)
    }
}
