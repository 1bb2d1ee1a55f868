/*
 * Drives a CastSessionListener bound to a real CastDelegate and reads the delegate's stateFlow
 * after each callback, with no cast shadows installed. Other tests check that a load without a
 * receiver reports NOT_LOADED. They also check that the activity class names in
 * CastOptionsProvider's options resolve in the app's package manager.
 */
package app.cast

import android.content.ComponentName
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cast.model.ConnectionState
import app.cast.model.ProgressState
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastState
import kotlinx.coroutines.runBlocking
import mobile.app.ui.cast.CastOptionsProvider
import model.LoadResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cast session state the app shows: framework callbacks folded into the delegate's state. */
@RunWith(RobolectricTestRunner::class)
class CastSessionListenerTest {
    /**
     * One delegate per test instance; its stateFlow starts at ConnectionState.UNKNOWN.
     */
    private val delegate = CastDelegate(
        ApplicationProvider.getApplicationContext<Context>(), "app", NoOpCastEventListener()
    )

    @Test
    fun castStateAndProgressReachTheUiState() {
        val listener = CastSessionListener(delegate)
        assertEquals(ConnectionState.UNKNOWN, delegate.stateFlow.value.status)

        // Each framework CastState maps onto a ConnectionState. Progress arrives as position then
        // duration, so 5_000 and 60_000 end up in progress and duration.
        listener.onCastStateChanged(CastState.CONNECTED)
        listener.onProgressUpdated(5_000, 60_000)
        val state = delegate.stateFlow.value
        assertEquals(ConnectionState.CONNECTED, state.status)
        assertEquals(5_000L, state.mediaState.progress)
        assertEquals(60_000L, state.mediaState.duration)
        // other progress fields are kept
        assertEquals(ProgressState.DEFAULT.mediaData, state.mediaState.mediaData)

        listener.onCastStateChanged(CastState.NO_DEVICES_AVAILABLE)
        assertEquals(ConnectionState.NO_DEVICE_AVAILABLE, delegate.stateFlow.value.status)
        // A value that is not a CastState constant falls back to UNKNOWN.
        listener.onCastStateChanged(-1)
        assertEquals(ConnectionState.UNKNOWN, delegate.stateFlow.value.status)
    }

    @Test
    fun loadWithoutReceiverIsNotLoaded() = runBlocking {
        val info = MediaInfo.Builder("http://localhost/stream.mpd").build()
        // Without a cast session the load returns NOT_LOADED instead of throwing.
        assertEquals(LoadResult.NOT_LOADED, delegate.loadMedia(info, 90, true, CastContent("1", "Title")))
        // nothing was tracked for a load that did not happen
        assertEquals(null, CastDelegate.sessionState.trackedSessionId)
    }

    @Test
    fun castNotificationOpensAnActivityTheAppDeclares() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val options = CastOptionsProvider().getCastOptions(context).castMediaOptions!!
        // the framework starts it by name: not declared throws NameNotFoundException
        context.packageManager.getActivityInfo(ComponentName(context, options.notificationOptions!!.targetActivityClassName), 0)
    }

    @Test
    fun expandedControllerIsAnActivityTheAppDeclares() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val options = CastOptionsProvider().getCastOptions(context).castMediaOptions!!
        // The same lookup for the expanded controller; the !! also fails the test when no class
        // name is configured.
        context.packageManager.getActivityInfo(ComponentName(context, options.expandedControllerActivityClassName!!), 0)
    }
}
