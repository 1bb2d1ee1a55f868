/*
 * Bridges an Android screen's lifecycle to the Google Cast framework and publishes cast status as
 * a StateFlow of CastUiState. Construction requests the shared CastContext on a private
 * single-thread executor, but only when Play Services report success. onResume attaches the shared
 * CastSessionListener and pushes the current cast state, and onPause detaches it.
 * CastSessionListener writes into _stateFlow and into the companion sessionState. loadMedia sends
 * media to the current session and, on success, tells castEventListener about a new session and
 * surface pair. Methods of CastEventListener that CastDelegate does not declare itself are
 * forwarded to castEventListener.
 */
package app.cast

import app.cast.model.CastUiState
import model.LoadResult
import media.CastMediaLoader
import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaInfo.STREAM_TYPE_LIVE
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class CastDelegate(
    context: Context, val appId: String?, val castEventListener : CastEventListener
) : CastEventListener by castEventListener, DefaultLifecycleObserver{

    /**
     * Runs the CastContext initialisation task. onDestroy shuts it down, so the delegate is not
     * reusable after destruction.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Left public and mutable so CastSessionListener can update it. Consumers should read
     * stateFlow instead.
     */
    val _stateFlow: MutableStateFlow<CastUiState> =
        MutableStateFlow(CastUiState.DEFAULT)

    val stateFlow : StateFlow<CastUiState> = _stateFlow.asStateFlow()

    /**
     * One listener instance serves as cast-state, session-manager, progress and media callback, so
     * attaching and detaching always refer to the same object.
     */
    private val sessionListener = CastSessionListener(this)

    var castContext: CastContext? = null


    init {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // The completion of getSharedInstance is handed to CastContextListener. Until it
            // completes, castContext is null and the lifecycle methods and loadMedia do nothing.
            CastContext.getSharedInstance(context, executor).addOnCompleteListener(CastContextListener(this, context))
        } else {
            Timber.tag("CastDelegate")
                .w("Google Play Services are not available on the device. Cannot start Cast service.")
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        Timber.tag("VDKCastSession").d("ON PAUSE")
        castContext?.removeCastStateListener(sessionListener)
        castContext?.sessionManager?.let { sessionManager ->
            sessionManager.removeSessionManagerListener(sessionListener, CastSession::class.java)
            sessionManager.currentCastSession?.remoteMediaClient?.let {
                it.removeProgressListener(sessionListener)
                it.unregisterCallback(sessionListener)
            }
        }
        // Clearing the stored client makes the next onResume count as a change, so it re-registers
        // callbacks and refreshes media state.
        sessionListener.setRemoteMediaClient(null)
    }

    override fun onResume(owner: LifecycleOwner) {
        Timber.tag("VDKCastSession").d("ON RESUME")
        castContext?.addCastStateListener(sessionListener)
        castContext?.sessionManager?.let { sessionManager ->
            sessionManager.removeSessionManagerListener(sessionListener, CastSession::class.java);
            sessionManager.addSessionManagerListener(sessionListener, CastSession::class.java);
            sessionManager.currentCastSession?.let {
                sessionListener.setRemoteMediaClient(it.remoteMediaClient)
                // A session that was already running when the screen resumed gets a start time
                // now. onSessionEnded then reports a duration measured from this point instead of
                // zero.
                if (sessionState.startedAtMs == null) {
                    sessionState = sessionState.copy(
                        startedAtMs = SystemClock.elapsedRealtime(),
                    )
                }
            } ?: sessionListener.setRemoteMediaClient(null)
        }
        castContext?.let{
            // Pushes the current cast state at once, since state changes made while paused were
            // not delivered.
            sessionListener.onCastStateChanged(it.castState)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        executor.shutdown()
    }

    suspend fun loadMedia(mediaInfo : MediaInfo, position : Int, autoPlay : Boolean, content: CastContent?) : LoadResult{
        val sessionManager:SessionManager? = castContext?.sessionManager
        val currentCastSession = sessionManager?.currentCastSession

        // Without a session or a remote client, nothing is sent and NOT_LOADED is returned.
        return if (currentCastSession?.remoteMediaClient == null) {
            LoadResult.NOT_LOADED
        } else {
            val remoteMediaClient = currentCastSession.remoteMediaClient!!
            val mediaLoadRequestData = MediaLoadRequestData.Builder().apply {
                setMediaInfo(mediaInfo)
                if(mediaInfo.streamType != STREAM_TYPE_LIVE) {
                    // position is in seconds and the request takes milliseconds, so 90 becomes
                    // 90000. Live streams get no start time.
                    setCurrentTime(position * 1000L)
                }
                setAutoplay(autoPlay)
            }.build()

            val result = CastMediaLoader.load(remoteMediaClient, mediaLoadRequestData)
            // Success needs all three: a connected or connecting session, an active media session,
            // and no media error in the load result.
            if((currentCastSession.isConnected || currentCastSession.isConnecting) && currentCastSession.remoteMediaClient!!.hasMediaSession() && result.mediaError == null)
            {
                val sessionId = currentCastSession.sessionId.orEmpty()
                // Falls back to the surface stored by onSessionStarted or an earlier load when
                // this delegate has no appId.
                val currentAppId = appId ?: sessionState.sourceSurface
                val previousState = sessionState
                // Reports once per session id and surface pair. A second load in the same session
                // from the same surface does not report again, but a new surface does.
                val shouldTrackSession =
                    content != null &&
                        currentAppId != null &&
                        (previousState.trackedSessionId != sessionId || previousState.trackedSourceSurface != currentAppId)

                sessionState = previousState.copy(
                    sourceSurface = currentAppId,
                    content = content ?: previousState.content,
                )
                if (shouldTrackSession) {
                    sessionState = sessionState.copy(
                        trackedSessionId = sessionId,
                        trackedSourceSurface = currentAppId,
                    )
                    // requireNotNull cannot throw here because shouldTrackSession already required
                    // content and currentAppId to be non-null.
                    castEventListener.onConnectionInfo(
                        CastConnectionInfo(
                            trigger = requireNotNull(content),
                            sessionId = sessionId,
                            sourceSurface = requireNotNull(currentAppId),
                            deviceName = currentCastSession.castDevice?.friendlyName.orEmpty(),
                            startPositionSeconds = position,
                        )
                    )
                }

                LoadResult.LOADED
            }else {
                LoadResult.NOT_LOADED
            }
        }
    }

    companion object {
        /**
         * Shared by every CastDelegate instance. CastSessionListener replaces it when a session
         * starts and resets it when one ends.
         */
        var sessionState = ActiveCastSession()
    }
}
