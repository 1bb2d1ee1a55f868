/*
 * Keeps the player's view of a cast session in step with the remote media client. A status update
 * refreshes the current queue item and turns the remote audio and subtitle tracks into player
 * track objects. It dispatches both lists, folds the active tracks into the owner's state and then
 * dispatches that state. A queue update refreshes only the current item, and media errors become
 * public warnings. Both update handlers stop once the owner is disposed, and all state lives on
 * the owner.
 */
package app.cast2

import app.cast.playback.getRemoteMediaClient
import app.media.findActiveTrack
import app.media.getAudioTracks
import app.media.getSubtitleTracks
import app.subtitle.sync.DISABLED
import app.timing.AudioTracksUpdate
import app.timing.PlayerStateUpdate
import app.timing.SubtitleTracksUpdate
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import player.events.ErrorCategory2
import player.events.Warning

internal class CastCallback(private val owner: CastSessionManager): RemoteMediaClient.Callback(){

    override fun onStatusUpdated() {
        when (owner.disposed) {
            true -> return // Ignore callbacks once disposed.
        }

        // This can be null; the item tracker is still told, while the track and state work below
        // runs only when there is a client.
        val remoteClient = owner.castContext.getRemoteMediaClient()

        (owner.playlistStateAggregator as CastItemTracker).updateCurrentItemId(remoteClient)

        if (remoteClient != null) {
            val audioTracks = remoteClient.mediaStatus.getAudioTracks().map {
                // The label falls back from name to language to the numeric id, so a track with no
                // name, language "de" and id 3 gets the label "de" and the id "3".
                AudioTrack(it.contentId, it.name ?: it.language ?: it.id.toString(), it.id.toString(), language = it.language)
            }

            owner.eventEmitter.dispatch(AudioTracksUpdate(audioTracks.toTypedArray()))

            val subtitleTracks = remoteClient.mediaStatus.getSubtitleTracks().map {
                SubtitleTrack(it.contentId, it.contentType, it.name ?: it.language ?: it.id.toString(), it.id.toString(), language = it.language)
            }

            owner.eventEmitter.dispatch(SubtitleTracksUpdate(subtitleTracks.toTypedArray()))

            // This runs after both track lists are dispatched and before PlayerStateUpdate, so the
            // dispatched state already holds these active tracks; with no active subtitle match,
            // DISABLED is used.
            owner.updateState(
                    client = remoteClient,
                    subtitleTrack = remoteClient.mediaStatus.findActiveTrack(subtitleTracks) ?: DISABLED,
                    audioTrack = remoteClient.mediaStatus.findActiveTrack(audioTracks))

            owner.eventEmitter.dispatch(PlayerStateUpdate(owner.mediaStatusState))
        }
    }

    override fun onMediaError(error: MediaError) {
        owner.publicEventEmitter.post(Warning(ErrorCategory2.RemotePlaybackFailed, """
        A media error occurred on the connected cast-compatible device:
        Reason: ${error.reason}
        Type: ${error.type}
        Detailed error code: ${error.detailedErrorCode}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent()))
    }

    override fun onQueueStatusUpdated() {
        when (owner.disposed) {
            true -> return // Ignore callbacks once disposed.
        }

        owner.castContext.getRemoteMediaClient().let { remoteClient ->
            (owner.playlistStateAggregator as CastItemTracker).updateCurrentItemId(remoteClient)
        }
    }
}
