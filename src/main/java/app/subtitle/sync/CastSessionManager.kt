/*
 * Registers a listener for cast session events and follows the playback store's position state, so
 * the selected subtitle track of the current source is forwarded to the cast service. The position
 * flow is collected by a kind-1 CastTrackEmitter, which restarts trackJob for each new source; the
 * per-source job then updates selectedTrack and sends track changes. dispose removes the listener
 * and cancels the child scope, ending every collector launched in it.
 */
package app.subtitle.sync

import app.cast2.CastControl
import app.cast2.CastSessionManager2
import app.player.actions.PlaybackStore
import app.render.CastEventListener
import app.timing.CastSessionEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import concurrency.CoroutineScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.Disposable
import scopes.AdCoroutineScope

class CastSessionManager(coroutineScope: AdCoroutineScope, val store: PlaybackStore, val castMessagingService: CastControl) : Disposable {
    val scope = CoroutineScopes.childScope(coroutineScope, null)
    /**
     * Last track sent to the cast service; CastTrackEmitter compares against it to skip repeated
     * values, and it stays null until a track arrives.
     */
    var selectedTrack: SubtitleTrack? = null
    val trackListener = CastEventListener(this, 19)
    /**
     * Job collecting the current source's metadata; CastTrackEmitter cancels and replaces it on
     * every source id.
     */
    var trackJob: Job?

    init {
        this.trackJob = null
        (castMessagingService as CastSessionManager2).addListener(CastSessionEvent::class, this.trackListener)
        this.scope.launch { this@CastSessionManager.collectPlaybackState() }
    }

    /**
     * Each value of this flow is read as a source id by the kind-1 emitter.
     */
    suspend fun collectPlaybackState() { this.store.playbackState.positionState.flow.collect(CastTrackEmitter(this, 1)) }

    override fun dispose() {
        (this.castMessagingService as CastSessionManager2).removeListener(this.trackListener)
        // trackJob was launched in this scope, so cancelling the scope stops it as well.
        this.scope.cancel(null)
    }
}
