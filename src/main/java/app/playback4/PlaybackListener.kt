/*
 * Passes the media player's play-intent, suppression and state callbacks to the shared syncer,
 * which turns them into store updates. Each callback stops at once if the syncer is disposed or
 * the connection is connected or connecting, and the store is then left untouched. The disposed
 * flag is checked again after calls that may post events, because handlers of those events can
 * dispose the syncer mid-callback.
 */
package app.playback4

import androidx.media3.common.Player
import app.player.actions.SetPlayheadModeAction
import app.player.state.MediaState
import app.support.util.AppUtils2

internal class PlaybackListener(private val syncer: PlaybackStateSyncer) : Player.Listener {
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (syncer.disposed) {
            return
        }

        val store = syncer.store
        val connection = store.state.connection.value

        if (AppUtils2.isConnectedOrConnecting(connection)) {
            return
        }

        val player = syncer.exoPlayer

        if (reason != 1) {
            val playbackState = player.playbackState

            // The play/pause state is recomputed only for reasons other than 1. The
            // buffering/ready mapping below runs for every reason.
            syncer.updatePlayback(playbackState, player.playbackSuppressionReason, playWhenReady)

            // updatePlayback may post events whose handlers dispose the syncer, so this stops
            // before any further store work.
            if (syncer.disposed) {
                return
            }
        }

        val playbackState = player.playbackState

        syncer.handlePlaybackState(playbackState)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        if (syncer.disposed) {
            return
        }

        val store = syncer.store
        val connection = store.state.connection.value

        if (AppUtils2.isConnectedOrConnecting(connection)) {
            return
        }

        val player = syncer.exoPlayer

        val playWhenReady = player.playWhenReady

        syncer.updatePlayback(player.playbackState, playbackSuppressionReason, playWhenReady)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (syncer.disposed) {
            return
        }

        val store = syncer.store
        val connection = store.state.connection.value

        if (AppUtils2.isConnectedOrConnecting(connection)) {
            return
        }

        // Read before the state is handled, so a source change made during that handling can be
        // detected.
        val previousSource = syncer.currentSource

        syncer.handlePlaybackState(playbackState)

        if (syncer.disposed || playbackState != Player.STATE_READY) {
            return
        }

        val currentSource = syncer.currentSource

        // Playhead mode is set to media only when the same source stayed in place through reaching
        // ready.
        if (currentSource == previousSource) {
            store.dispatch(SetPlayheadModeAction(MediaState))
        }
    }
}
