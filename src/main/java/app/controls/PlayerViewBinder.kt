/*
 * Copies player events into an optional ConfigAction store and keeps an optional view visible. A
 * source load resets the store's first-frame flag, the first rendered frame executes the store and
 * sets that flag, and each time change records the position. bindPlayer moves the three handlers
 * from the current player to a new one.
 */
package app.controls

import android.view.View
import app.player5.ConfigAction
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import player.Player2

class PlayerViewBinder(
    player: Player2?,
    private val view: View?,
    private val eventStore: ConfigAction?
) {
    /**
     * This already holds the constructor's player when init runs, so the first bindPlayer call
     * removes the handlers from this same player and then adds them.
     */
    var player: Player2? = player

    init {
        // Visibility is only changed when the view is not already visible, and the change is
        // posted to the view's message queue instead of being made at once.
        if (view?.visibility != View.VISIBLE) {
            view?.let {
                it.post {
                    it.visibility = View.VISIBLE
                }
            }
        }
        bindPlayer(player)
    }

    /**
     * Passing null only detaches the handlers and clears the field.
     */
    fun bindPlayer(player: Player2?) {
        this.player?.let {
            it.removeListener(::onSourceLoad)
            it.removeListener(::onRenderFirstFrame)
            it.removeListener(::onTimeChanged)
        }
        player?.let {
            it.addListener<SourceEvent.Load>(::onSourceLoad)
            it.addListener<PlayerEvent.RenderFirstFrame>(::onRenderFirstFrame)
            it.addListener<PlayerEvent.TimeChanged>(::onTimeChanged)
        }
        this.player = player
    }

    private fun onTimeChanged(event: PlayerEvent.TimeChanged): Unit? =
        eventStore?.let {
            it.patch { putNumber("player.position",  event.time) }
        }

    private fun onRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        eventStore?.let {
            it.execute()
            it.patch { putBoolean("player.firstFrameRendered", true) }
        }
        view?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun onSourceLoad(load: SourceEvent.Load): Unit? =
        eventStore?.let {
            // This resets the store's player object so that firstFrameRendered reads false until
            // the next RenderFirstFrame sets it again.
            it.reset {"player" { putBoolean("firstFrameRendered", false).endObject() } }
        }
}
