/*
 * Runs the app against the test backend with the Cast framework replaced by Robolectric shadows.
 * These report a connected session and record load requests in a shared list. CastPlayTest goes
 * through a movie's detail page and CastLiveChannelTest through a live channel; both wait on that
 * list and then inspect the single MediaLoadRequestData the app sent. The shadows hand out bare
 * framework objects from Shadow.newInstanceOf, so no framework constructor runs.
 */
package app.cast

import android.content.Context
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * From the start: with a connected cast session (the framework's session classes shadowed: a host has no Play services),
 * Play on the detail page loads the movie onto the session's RemoteMediaClient (the first commit's CastLoadCoroutine,
 * MediaMetadataFactory and MediaInfoFactory) and opens no player.
 */
@Config(
    instrumentedPackages = ["com.google.android.gms.cast.framework", "com.google.android.gms.common.GoogleApiAvailability"],
    shadows = [CastPlayTest.Cast::class, CastPlayTest.Sessions::class, CastPlayTest.Session::class, CastPlayTest.Client::class, CastPlayTest.PlayServices::class],
)
class CastPlayTest : BackendAppTest() {
    @Test
    fun playOnAConnectedCastSessionLoadsTheMovieOntoTheReceiver() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        activateVoucher()
        openMovie("Play")
        compose.onNodeWithText("Play").performClick()
        // waitForIdle runs inside the condition so the UI settles between checks; the wait fails
        // after 60 seconds if no load was recorded.
        compose.waitUntil(60_000) { compose.waitForIdle(); loads.isNotEmpty() }

        // single also fails when more than one load was sent.
        val info = loads.single().mediaInfo!!
        assertEquals("The Long Road", info.metadata!!.getString(MediaMetadata.KEY_TITLE))
        // Only the end of the content id is compared, leaving its host and prefix unchecked.
        assertEquals(true, info.contentId.endsWith("/streams/movie-1/master.m3u8"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * Filled by the Client shadow's load and read by both test classes.
     */
    companion object { val loads = mutableListOf<MediaLoadRequestData>() }

    @Implements(CastContext::class)
    class Cast {
        companion object {
            @JvmStatic @Implementation
            fun getSharedInstance(context: Context, executor: Executor): Task<CastContext> = Tasks.forResult(Shadow.newInstanceOf(CastContext::class.java))
        }
        @Implementation fun getSessionManager(): SessionManager = Shadow.newInstanceOf(SessionManager::class.java)
        /**
         * Always connected, and state listeners are dropped, so the app never sees a state change.
         */
        @Implementation fun getCastState() = CastState.CONNECTED
        @Implementation fun addCastStateListener(listener: CastStateListener) = Unit
        @Implementation fun removeCastStateListener(listener: CastStateListener) = Unit
    }

    @Implements(SessionManager::class)
    class Sessions {
        /**
         * Each call returns a new CastSession instance rather than one shared session.
         */
        @Implementation fun getCurrentCastSession(): CastSession = Shadow.newInstanceOf(CastSession::class.java)
        @Implementation fun <T : com.google.android.gms.cast.framework.Session> addSessionManagerListener(l: SessionManagerListener<T>, c: Class<T>) = Unit
        @Implementation fun <T : com.google.android.gms.cast.framework.Session> removeSessionManagerListener(l: SessionManagerListener<T>, c: Class<T>) = Unit
    }

    @Implements(CastSession::class)
    class Session {
        /**
         * Likewise a new RemoteMediaClient per call; all of them record into the same loads list.
         */
        @Implementation fun getRemoteMediaClient(): RemoteMediaClient = Shadow.newInstanceOf(RemoteMediaClient::class.java)
        @Implementation fun isConnected() = true
    }

    /** The receiver: keeps each load request; it never answers. */
    @Implements(RemoteMediaClient::class)
    class Client {
        /**
         * Records the request and returns a result that never completes: callbacks are ignored and
         * blocking waits throw, so code waiting on the load cannot finish here.
         */
        @Implementation fun load(request: MediaLoadRequestData): PendingResult<RemoteMediaClient.MediaChannelResult> {
            loads += request
            return object : PendingResult<RemoteMediaClient.MediaChannelResult>() {
                override fun await() = throw UnsupportedOperationException()
                override fun await(time: Long, unit: TimeUnit) = throw UnsupportedOperationException()
                override fun cancel() = Unit
                override fun isCanceled() = false
                override fun setResultCallback(callback: ResultCallback<in RemoteMediaClient.MediaChannelResult>) = Unit
                override fun setResultCallback(callback: ResultCallback<in RemoteMediaClient.MediaChannelResult>, time: Long, unit: TimeUnit) = Unit
            }
        }
        /**
         * No status and no current media, so the app sees nothing playing on the receiver.
         */
        @Implementation fun getMediaStatus(): MediaStatus? = null
        @Implementation fun getMediaInfo(): MediaInfo? = null
        @Implementation fun registerCallback(callback: RemoteMediaClient.Callback) = Unit
        @Implementation fun unregisterCallback(callback: RemoteMediaClient.Callback) = Unit
        /**
         * Reports the progress listener as added without ever calling it.
         */
        @Implementation fun addProgressListener(listener: RemoteMediaClient.ProgressListener, period: Long) = true
        @Implementation fun removeProgressListener(listener: RemoteMediaClient.ProgressListener) = Unit
    }

    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        /**
         * 0 is ConnectionResult.SUCCESS, so Play services count as available.
         */
        @Implementation fun isGooglePlayServicesAvailable(context: Context) = 0
    }
}

/** For a live channel: Start watching on its programme page loads it onto the receiver as a live stream. */
@Config(
    instrumentedPackages = ["com.google.android.gms.cast.framework", "com.google.android.gms.common.GoogleApiAvailability"],
    shadows = [CastPlayTest.Cast::class, CastPlayTest.Sessions::class, CastPlayTest.Session::class, CastPlayTest.Client::class, CastPlayTest.PlayServices::class],
)
class CastLiveChannelTest : BackendAppTest() {
    @Test
    fun startWatchingALiveChannelCastsItAsLive() {
        signIn()
        startWatchingLiveChannel()
        // Same wait as the movie test, on the list that CastPlayTest's Client shadow fills.
        compose.waitUntil(60_000) { compose.waitForIdle(); CastPlayTest.loads.isNotEmpty() }
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, CastPlayTest.loads.single().mediaInfo!!.streamType)
    }
}
