/*
 * Owns the cast session's listeners and the player state built from remote media status. It
 * attaches a progress listener and a status callback to the remote media client at construction
 * and on each CastStarted event. It detaches them on CastStopped and on dispose, doing this work
 * on the main thread. The callbacks read disposed to stop work and call updateState, which merges
 * media status and chosen tracks into mediaStatusState; reset starts that state and the item
 * tracker afresh.
 */
package app.cast2

import android.os.Handler
import android.os.Looper
import app.base.Disposable
import app.cast.playback.getRemoteMediaClient
import app.player.ui.buildPlayerState
import app.player.state.PlayerState
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import eventbus.CastEventDispatcher
import eventbus.EventEmitter
import player.events.ErrorCategory2
import player.events.Warning

/**
 * Interval in milliseconds handed to the remote client for progress updates.
 */
private const val CastMediaProgressTimerIntervalInMillis = 500L

internal class CastSessionManager(
        val castContext: CastContext,
        val playlistStateAggregator: PlaylistStateAggregator,
        val eventEmitter: CastEventDispatcher,
        val publicEventEmitter: EventEmitter,
        val mainHandler: Handler): Disposable {

    /**
     * Set once by dispose and never cleared; callbacks and pending attach tasks check it and stop.
     */
    var disposed: Boolean = false
        private set

    var mediaStatusState: PlayerState = PlayerState()
        private set

    private val progressListener = CastProgressListener(this)
    private val mediaCallback = CastCallback(this)

    init {
        publicEventEmitter.subscribe(PlayerEvent.CastStarted::class, ::onCastStarted)
        publicEventEmitter.subscribe(PlayerEvent.CastStopped::class, ::onCastStopped)
        castContext.addProgressListenerSync()
    }

    private fun onCastStarted(event: PlayerEvent.CastStarted) {
        castContext.addProgressListenerSync()
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        castContext.removeProgressListenerSync()
    }

    fun reset() {
        synchronized(mediaStatusState) {
            mediaStatusState = PlayerState()

            (playlistStateAggregator as CastItemTracker).reset()
        }
    }

    private fun addProgressListener(castContext: CastContext) {
        // This is checked when the task runs, not when it is posted, so a dispose between posting
        // and running stops the attach.
        when (disposed) {
            true -> return
        }

        val remoteMediaClient = castContext.getRemoteMediaClient()

        when (remoteMediaClient) {
            null -> {
                // With no remote client nothing is attached, and another attempt comes only from a
                // later CastStarted event.
                val message = Warning(ErrorCategory2.General, "Could not attach listeners to remote media client.")
                publicEventEmitter.post(message)
            }
            else -> {
                // Detaching first means an attach repeated by init and a CastStarted event leaves
                // one registration of each, without depending on how the client treats repeats.
                remoteMediaClient.removeProgressListener(progressListener)
                remoteMediaClient.unregisterCallback(mediaCallback)

                remoteMediaClient.addProgressListener(progressListener, CastMediaProgressTimerIntervalInMillis)
                remoteMediaClient.registerCallback(mediaCallback)
                (playlistStateAggregator as CastItemTracker).updateCurrentItemId(remoteMediaClient)
            }
        }
    }

    private fun removeProgressListener(castContext: CastContext) {
        castContext.getRemoteMediaClient()?.also { remoteClient ->
            remoteClient.removeProgressListener(progressListener)
            remoteClient.unregisterCallback(mediaCallback)
        }
    }

    // Runs on the main thread: directly when already there, otherwise posted to the main handler.
    private fun CastContext.removeProgressListenerSync() {
        val task = Runnable { removeProgressListener(this) }
        when (Looper.myLooper() == Looper.getMainLooper()) {
            true -> task.run()
            else -> mainHandler.post(task)
        }
    }

    /**
     * Same main-thread rule as removal: it runs inline on the main looper, otherwise it is posted
     * to mainHandler and runs later.
     */
    private fun CastContext.addProgressListenerSync() {
        val task = Runnable { addProgressListener(this) }
        when (Looper.myLooper() == Looper.getMainLooper()) {
            true -> task.run()
            else -> mainHandler.post(task)
        }
    }

    override fun dispose() {
        // Set before the detach is scheduled, so status callbacks already in flight and any posted
        // attach return early.
        disposed = true
        publicEventEmitter.removeAllSubscriptions(::onCastStarted)
        publicEventEmitter.removeAllSubscriptions(::onCastStopped)
        castContext.removeProgressListenerSync()
    }

    /**
     * Each call builds a new state from the previous one plus the client's current media status;
     * track and time arguments default to null when the caller has none.
     */
    fun updateState(client: RemoteMediaClient, playbackTime: Double?=null, subtitleTrack: SubtitleTrack?=null, audioTrack: AudioTrack?=null) {
        synchronized(mediaStatusState) {
            mediaStatusState = buildPlayerState(
                    mediaStatusState,
                    client.mediaStatus,
                    subtitleTrack,
                    audioTrack,
                    playbackTime
            )
        }
    }
}
