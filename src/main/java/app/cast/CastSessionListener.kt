/*
 * Translates Cast framework callbacks into updates of the owning CastDelegate's state flow. It
 * tracks at most one RemoteMediaClient at a time. While attached, every media status and progress
 * callback from that client is turned into a new mediaState, and cast state changes become the
 * connection status. Session start and resume store the session in the UI state and attach its
 * client; suspension and end detach it. Session start seeds CastDelegate.sessionState with a start
 * time. Session end turns that state into a CastSessionSummary for the event listener, then resets
 * it.
 */
package app.cast

import app.cast.model.ConnectionState
import app.cast.model.MediaState
import app.cast.model.PlayerState
import media.MediaType2
import helpers.getCastStatusMessage
import android.os.SystemClock
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlinx.coroutines.flow.update
import timber.log.Timber

class CastSessionListener(private val castDelegate: CastDelegate): RemoteMediaClient.Callback(),
    CastStateListener,
    SessionManagerListener<CastSession>,
    RemoteMediaClient.ProgressListener {
    private var remoteMediaClient: RemoteMediaClient? = null

    /**
     * Acts only when the client actually changes. It unregisters from the old client, registers
     * with the new one for a progress tick of about 1000 ms, and refreshes media state right away.
     * Passing null detaches but leaves the last mediaState in the flow.
     */
    fun setRemoteMediaClient(remoteMediaClient: RemoteMediaClient?) {
        if (this.remoteMediaClient != remoteMediaClient) {
            this.remoteMediaClient?.let {
                it.unregisterCallback(this)
                it.removeProgressListener(this)
            }
            this.remoteMediaClient = remoteMediaClient
            this.remoteMediaClient?.let {
                Timber.tag("VDKCastSession").d("setRemoteMediaClient not null")
                it.registerCallback(this)
                it.addProgressListener(this@CastSessionListener, 1000)
                updateMediaState()
            }
        }
    }

    override fun onStatusUpdated() {
        Timber.tag("VDKCastSession").d("onStatusUpdated")
        updateMediaState()
    }

    private fun updateMediaState() {
        this.remoteMediaClient?.let { remoteMediaClient ->
            val mediaStatus = remoteMediaClient.mediaStatus
            // A null mediaStatus, or an unlisted player state, falls to the else branch and gives
            // UNKNOWN.
            val playerState = when (mediaStatus?.playerState) {
                MediaStatus.PLAYER_STATE_PLAYING -> PlayerState.PLAYING
                MediaStatus.PLAYER_STATE_PAUSED -> PlayerState.PAUSED
                MediaStatus.PLAYER_STATE_IDLE -> {
                    // Idle after playback finished is reported as UNKNOWN. Idle for any other
                    // reason, or with no reason, is IDLE.
                    if (remoteMediaClient.mediaStatus?.idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                        PlayerState.UNKNOWN
                    } else {
                        PlayerState.IDLE
                    }
                }

                MediaStatus.PLAYER_STATE_BUFFERING -> PlayerState.BUFFERING
                MediaStatus.PLAYER_STATE_LOADING -> PlayerState.LOADING
                else -> PlayerState.UNKNOWN
            }
            val mediaInfo = remoteMediaClient.mediaInfo
            val metadata = mediaInfo?.metadata
            // A client with no media loaded, or media without metadata, yields MediaState.EMPTY.
            val media =
                if (mediaInfo != null && metadata != null) {
                    MediaState(
                        id = remoteMediaClient.mediaInfo?.contentId.orEmpty(),
                        type =
                            when (metadata.mediaType) {
                                MediaMetadata.MEDIA_TYPE_MOVIE -> MediaType2.MOVIE
                                MediaMetadata.MEDIA_TYPE_TV_SHOW -> MediaType2.TV_SHOW
                                MediaMetadata.MEDIA_TYPE_MUSIC_TRACK -> MediaType2.MUSIC
                                else -> MediaType2.GENERIC
                            },
                        title = metadata.getString(MediaMetadata.KEY_TITLE).orEmpty(),
                        subtitle = metadata.getString(MediaMetadata.KEY_SUBTITLE).orEmpty(),
                        imageUrl = when (metadata.images.isNotEmpty()) {
                            true -> {
                                // Takes the last image in the metadata list. An empty list gives
                                // an empty URL.
                                metadata.images.last().url.toString()
                            }
                            else -> ""
                        }
                    )
                } else {
                    MediaState.EMPTY
                }

            Timber.tag("VDKCastSession")
                .d("updateMediaState mediaStatus: ${remoteMediaClient.mediaStatus?.toJson()}")

            // Copies into the existing mediaState so progress and duration set by
            // onProgressUpdated survive a status update.
            castDelegate._stateFlow.update {
                it.copy(
                    mediaState = it.mediaState.copy(
                        playerState = playerState,
                        mediaData = media,
                        isPlayingAd = remoteMediaClient.isPlayingAd(),
                        isLive = remoteMediaClient.isLiveStream(),
                    )
                )
            }
        }
    }


    /**
     * Also called directly by CastDelegate.onResume to resync. Unknown constants map to
     * ConnectionState.UNKNOWN.
     */
    override fun onCastStateChanged(state: Int) {
        Timber.tag("VDKCastSession").d("onCastStateChanged " + state)
        val connectionState = when (state) {
            CastState.NOT_CONNECTED -> ConnectionState.NOT_CONNECTED
            CastState.CONNECTING -> ConnectionState.CONNECTING
            CastState.CONNECTED -> ConnectionState.CONNECTED
            CastState.NO_DEVICES_AVAILABLE -> ConnectionState.NO_DEVICE_AVAILABLE
            else -> ConnectionState.UNKNOWN
        }
        castDelegate._stateFlow.update {
            it.copy(
                status = connectionState
            )
        }
    }

    /**
     * Arrives on the interval set when the client was attached. It only touches progress and
     * duration, leaving player and media data as they are.
     */
    override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
        Timber.tag("VDKCastSession").d("onProgressUpdated progressMs: $progressMs durationMs: $durationMs")
        castDelegate._stateFlow.update {
            it.copy(
                mediaState = it.mediaState.copy(
                    progress = progressMs,
                    duration = durationMs
                )
            )
        }
    }

    override fun onSessionEnded(
        session: CastSession,
        error: Int
    ) {
        Timber.tag("VDKCastSession")
            .d("onSessionEnded. Reason: " + getCastStatusMessage(error))

        val state = CastDelegate.sessionState
        val now = SystemClock.elapsedRealtime()
        // Elapsed time is clamped at zero, then truncated to whole seconds. For example, a start
        // at 10000 ms with now at 75500 ms gives 65500 ms, which is 65 s. A missing start time
        // gives 0.
        val durationSeconds = (state.startedAtMs?.let {
            val elapsedMs = now - it
            if (elapsedMs >= 0L) elapsedMs else 0L
        } ?: 0L) / 1000L

        castDelegate.castEventListener.onSessionEnded(
            CastSessionSummary(
                content = state.content,
                sessionId = session.sessionId.orEmpty(),
                sourceSurface = state.sourceSurface,
                deviceName = session.castDevice?.friendlyName.orEmpty(),
                durationSeconds = durationSeconds
            )
        )

        // The reset happens after the summary is sent, so the summary still carries this session's
        // content and surface. The next session starts with no tracked ids.
        CastDelegate.sessionState = ActiveCastSession()
        castDelegate._stateFlow.update {
            it.copy(
                session = null
            )
        }
        setRemoteMediaClient(null)
    }

    override fun onSessionEnding(session: CastSession) {
        Timber.tag("VDKCastSession").d("onSessionEnding")
    }

    override fun onSessionResumeFailed(
        session: CastSession,
        error: Int
    ) {
        Timber.tag("VDKCastSession")
            .d("onSessionResumeFailed. Reason: " + getCastStatusMessage(error))
    }

    override fun onSessionResumed(
        session: CastSession,
        wasSuspended: Boolean
    ) {
        Timber.tag("VDKCastSession").d("onSessionResumed. wasSuspended $wasSuspended")
        castDelegate._stateFlow.update {
            it.copy(
                session = session
            )
        }
        // Unlike onSessionStarted, resuming keeps the existing sessionState, so the start time and
        // tracked ids carry over.
        setRemoteMediaClient(session.remoteMediaClient)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        Timber.tag("VDKCastSession").d("onSessionResuming")
    }

    override fun onSessionStartFailed(
        session: CastSession,
        error: Int
    ) {
        Timber.tag("VDKCastSession")
            .d("onSessionStartFailed. Reason: " + getCastStatusMessage(error))
    }


    override fun onSessionStarted(
        session: CastSession,
        sessionId: String
    ) {
        Timber.tag("VDKCastSession").d("onSessionStarted. Session Id: $sessionId")

        val now = SystemClock.elapsedRealtime()
        // Replacing the whole state clears the tracked session and surface. The first successful
        // loadMedia in this session therefore reports connection info.
        CastDelegate.sessionState =
            ActiveCastSession(
                startedAtMs = now,
                sourceSurface = castDelegate.appId,
            )

        castDelegate._stateFlow.update {
            it.copy(
                session = session,
            )
        }
        setRemoteMediaClient(session.remoteMediaClient)
    }

    override fun onSessionStarting(session: CastSession) {
        Timber.tag("VDKCastSession").d("onSessionStarting")
    }

    override fun onSessionSuspended(
        session: CastSession,
        error: Int
    ) {
        Timber.tag("VDKCastSession")
            .d("onSessionSuspended. Reason: " + getCastStatusMessage(error))
        // A suspended session stays in the UI state, but its client is detached until the session
        // resumes.
        setRemoteMediaClient(null)
    }
}
