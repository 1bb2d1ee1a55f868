/*
 * Records which source is active in the store and announces playlist transitions, keeping an audio
 * listener on the player for its whole lifetime.
 */
package app.playback2

import lifecycle.Disposable
import app.player.actions.PlaybackStore
import app.player.actions.SetActiveSourceIdAction
import app.player6.ExoPlayerWrapper
import app.playback4.SourceProvider
import eventbus.EventEmitter
import player.events.PlaylistTransitionData

class SourceChangeHandler(@JvmField val store: PlaybackStore,
                     private val exoPlayer: ExoPlayerWrapper,
                     private val eventEmitter: EventEmitter,
                     private val sourceProvider: SourceProvider): Disposable {

    /**
     * Registered in init and removed in dispose; this handler is passed to it.
     */
    private val listener = PlaybackStateListener(this)

    init {
        exoPlayer.addAudioListener(listener)
    }

    fun changeSource(oldSourceId: String?, newSourceId: String?) {
        if (newSourceId != null) {
            val action = SetActiveSourceIdAction(newSourceId)
            // Dispatched for any non-null new id, even one equal to the old id; a null new id
            // changes nothing.
            store.dispatch(action)

            // The transition event needs both ids set, different and both found, so
            // changeSource("a", "a") updates the store but posts no event.
            if (oldSourceId != null && oldSourceId != newSourceId) {
                val oldSource = sourceProvider.findSource(oldSourceId)
                if (oldSource != null) {
                    val newSource = sourceProvider.findSource(newSourceId)
                    if (newSource != null) {

                        val eventData = PlaylistTransitionData(oldSource, newSource)

                        eventEmitter.post(eventData)
                    }
                }
            }
        }
    }

    override fun dispose() {
        exoPlayer.removeAudioListener(listener)
    }
}
