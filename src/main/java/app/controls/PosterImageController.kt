/*
 * Shows a poster image for the attached player's source and hides it when playback events arrive.
 * attachPlayer registers listeners on a player and loads the poster for any source the player
 * already has. Source events also call loadPoster, which reads the source config and runs
 * LoadPosterRoutine in a named coroutine scope. The playback listener cancels the running load and
 * hides the view. dispose detaches the player, then cancels the job and the scope.
 */
package app.controls

import E7.Z_2
import E7.a0_2
import E7.f0_2
import E7.m0_2
import android.view.View
import android.widget.ImageView
import lifecycle.Disposable
import app.playback4.PlaybackSource
import coroutine.createNamedContext
import coroutine.DispatchingScope
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.Player2

class PosterImageController(
    scope: DispatchingScope,
    val posterView: ImageView,
    player: Player2?
) : Disposable {

    private val scope = scope.createNamedContext("PosterImageController")

    private var player: Player2? = null

    /**
     * One lambda instance is registered for three event types. Any of these events cancels the
     * load and hides the poster.
     */
    private val playbackListener: (Any) -> Unit = {
        loadJob?.cancel()
        posterView.visibility = View.INVISIBLE
    }

    /**
     * The view is hidden only while the player's isReady2 is not true and the config's
     * isPosterPersistent flag, stored in autoStart, was false.
     */
    private val renderListener: (Z_2) -> Unit = {
        if (this.player?.isReady2 != true && !autoStart) {
            posterView.visibility = View.INVISIBLE
            loadJob?.cancel()
        }
    }

    /**
     * The cast assumes the player's source is a PlaybackSource. Any other source type throws a
     * ClassCastException.
     */
    private val sourceListener: (a0_2) -> Unit = {
        this.player?.source?.let { loadPoster((it as PlaybackSource).config) }
    }

    private val loadListener: (SourceEvent.Load) -> Unit = {
        this.player?.source?.let { loadPoster((it as PlaybackSource).config) }
    }


    fun loadPoster(config: SourceConfig) {
        // With no posterSource, the view is hidden and the method returns. autoStart and any
        // running load job keep their previous values.
        val posterUrl = config.posterSource ?: run {
            posterView.visibility = View.INVISIBLE
            return
        }
        autoStart = config.isPosterPersistent
        loadJob?.cancel()
        // The previous job is cancelled before the new launch, so only the most recent URL is
        // loaded into the view.
        loadJob = scope.launch(block = LoadPosterRoutine(posterView, posterUrl))
    }

    private var loadJob: Job? = null
    private var autoStart = false

    fun attachPlayer(player: Player2?) {
        this.player?.let {
            it.removeListener(loadListener)
            it.removeListener(renderListener)
            it.removeListener(sourceListener)
            it.removeListener(playbackListener)
        }
        player?.let {
            it.addOnceListener<SourceEvent.Load>(loadListener)
            it.addOnceListener<a0_2>(sourceListener)
            it.addOnceListener<Z_2>(renderListener)
            it.addOnceListener<f0_2>(playbackListener)
            it.addOnceListener<m0_2>(playbackListener)
            it.addOnceListener<E7.p>(playbackListener)
            // in case the source was set before we tuned in
            it.source?.let {
                loadPoster((it as PlaybackSource).config)
            }
            // This applies the same hide rule as renderListener, for a player that was already
            // playing when it was attached.
            if (it.isPlaying && !it.isReady2 && !autoStart) {
                loadJob?.cancel()
                posterView.visibility = View.INVISIBLE
            }
        }
        this.player = player
    }

    /**
     * This init block comes after the loadJob and autoStart initializers. As a result, those
     * properties are already set when attachPlayer runs, and their initializers cannot overwrite a
     * job launched from it.
     */
    init {
        attachPlayer(player)
        posterView.scaleType = ImageView.ScaleType.FIT_CENTER
        posterView.visibility = View.VISIBLE
    }

    override fun dispose() {
        attachPlayer(null)
        loadJob?.cancel()
        scope.cancel()
    }

}
