/*
 * Keeps the playback store in step with the media player. It listens to player callbacks through
 * its listener and, on creation, applies the player's current play intent and state once.
 * updatePlayback maps play intent and suppression to Play/Playing, Paused or suppressed actions,
 * and emits Play or Paused events on transitions. handlePlaybackState maps buffering, ended and
 * ready to Stalled, Finished and Playing. Both read whether playback was active before
 * dispatching, so events mark edges; dispose removes the listener and sets the flag the listener
 * checks.
 */
package app.playback4

import androidx.media3.common.Player
import lifecycle.Disposable
import app.errors.ErrorCategory2
import app.player.actions.PlaybackStore
import app.player.actions.PlaybackUpdate
import app.player.actions.SetPlaybackSuppressedAction
import app.player.actions.UpdatePlayback
import app.player.state.LoadedSourceState
import app.player.state.LoadingSourceState
import app.player.state.MediaState
import app.player.state.PlaybackState
import app.player.state.PlaybackSuppressionReason
import app.player.state.SourceOrigin
import app.player.state.SourceState
import app.player6.ExoPlayerWrapper
import app.util4.AppUtils2
import eventbus.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent.Paused as PausedEvent
import com.bitmovin.player.api.event.PlayerEvent.Play as PlayEvent
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.PlayerEvent.Ready as ReadyEvent
import player.events.Warning

internal class PlaybackStateSyncer(val store: PlaybackStore,
                                   val eventEmitter: EventEmitter,
                                   val exoPlayer: ExoPlayerWrapper,
): Disposable {
    /**
     * Public so the listener can skip callbacks, and re-check after events that may dispose this
     * object.
     */
    var disposed = false
    /**
     * Guards the Ready event so it is posted once per instance.
     */
    private var firstPlayEmitted = false
    private val playerListener: Player.Listener = PlaybackListener(this)

    init {
        exoPlayer.addAudioListener(playerListener)

        val playWhenReady = exoPlayer.playWhenReady

        // Brings the store in line with the player's state at construction, before any callback
        // arrives.
        updatePlayback(exoPlayer.playbackState, exoPlayer.playbackSuppressionReason, playWhenReady)
        handlePlaybackState(exoPlayer.playbackState)
    }

    val currentSource: SourceState
        get() = store.playbackState.source.value

    fun handlePlaybackState(playbackState: Int) {
        val store = store
        // Read before dispatching, so isActive reflects the state prior to this update.
        val state = store.playbackState.state.value

        val isActive = AppUtils2.isPlaybackActive(state)

        // Other player states, such as idle, change nothing here.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // Buffering reported for a non-internal source is ignored; see
                // shouldDeferBuffering.
                if (this.shouldDeferBuffering()) {
                    return
                }

                if (isActive) {
                    store.dispatch(UpdatePlayback(state=PlaybackState.Stalled))
                }
            }
            Player.STATE_ENDED -> {
                store.dispatch(UpdatePlayback(state=PlaybackState.Finished))
            }
            Player.STATE_READY -> {
                // Emitted only once, on the first ready state
                if (!this.firstPlayEmitted) {
                    this.firstPlayEmitted = true
                    this.emitEvent(eventEmitter, ReadyEvent())
                }

                if (isActive) {
                    store.dispatch(UpdatePlayback(state=PlaybackState.Playing))
                }
            }
        }
    }

    fun updatePlayback(playbackState: Int, playbackSuppressionReason: Int, playWhenReady: Boolean) {
        val store = store

        val state = store.playbackState.state.value

        val isActive = AppUtils2.isPlaybackActive(state)

        // Counts as playing only with play intent and no suppression. For example, playWhenReady
        // true with transient focus loss goes to the suppressed branch.
        if (playWhenReady && playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE) {
            // Play
            store.dispatch(UpdatePlayback(state=PlaybackState.Play))

            // The Play event fires only on the inactive-to-active edge, judged from the state read
            // before the dispatch above.
            if (!isActive) {
                val position = store.playbackState.position.value
                emitEvent(eventEmitter, PlayEvent(position))
            }

            if (playbackState == Player.STATE_READY) {
                store.dispatch(UpdatePlayback(state=PlaybackState.Playing))
            }
        } else {
            var action: PlaybackUpdate

            // Pause
            when (playbackSuppressionReason) {
                // Reached only when playWhenReady is false, so this is an ordinary pause.
                Player.PLAYBACK_SUPPRESSION_REASON_NONE -> {
                    action = UpdatePlayback(state=PlaybackState.Paused)
                }
                Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS -> {
                    action = SetPlaybackSuppressedAction(PlaybackSuppressionReason.TransientAudioFocusLoss)
                }
                3 -> {
                    action = SetPlaybackSuppressedAction(PlaybackSuppressionReason.UnsuitableAudioRoute)
                }
                else -> {
                    val reason = PlaybackSuppressionReason.Unknown
                    action = SetPlaybackSuppressedAction(reason)
                    val warning = Warning(
                        cause = ErrorCategory2.General,
                        message = "Unknown playback suppression reason detected",
                    )
                    eventEmitter.post(warning)
                }
            }

            store.dispatch(action)

            // The Paused event fires only when playback was active before this call.
            if (isActive) {
                val position = store.playbackState.position.value
                emitEvent(eventEmitter, PausedEvent(time=position))
            }
        }
    }

    private fun shouldDeferBuffering(): Boolean {
        val source = currentSource
        // Returns true, deferring buffering, for loading or loaded sources whose origin is not
        // internal. Media state never defers.
        return when (source) {
            is MediaState,
            -> {
                false
            }
            is LoadingSourceState -> {
                // Only internal sources report Buffering
                source.origin != SourceOrigin.Internal
            }
            is LoadedSourceState -> {
                // Only internal sources report Buffering
                source.origin != SourceOrigin.Internal
            }
        }
    }

    override fun dispose() {
        this.disposed = true
        exoPlayer.removeAudioListener(playerListener)
    }

    fun emitEvent(eventEmitter: EventEmitter, event: PlayerEvent) {
        eventEmitter.post(event)

        // Posting can run handlers that dispose this object. When that happened, a warning naming
        // the event is posted after it.
        if (this.disposed) {
            val eventName = event::class.simpleName
            val warning = Warning(
                cause = ErrorCategory2.IncorrectApiUsage,
                message = "Possible incorrect API usage: `$eventName` event handling caused the player to be unloaded. If you are calling `Player.unload()` or `Player.destroy()`, please make sure to dispatch it to the main looper (E.g. with `mainHandler.post {}` or `mainScope.launch {}`).",
            )
            eventEmitter.post(warning)
        }
    }
}
