/*
 * Starts the app's analytics through AnalyticsSetup.start and checks what reaches two SDKs, each
 * intercepted by a hook that records events and drops them. An error event with tag and extra
 * properties must arrive in Sentry once, at error level. A screen view must arrive in Amplitude
 * with its screen name. User ids set on the Amplitude tracker are checked by polling, since
 * Amplitude applies them asynchronously.
 */
package analytics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import com.amplitude.android.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackerOutputTest {
    private val dispatcher = AnalyticsSetup.start(ApplicationProvider.getApplicationContext<Application>())

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms between tries, so it gives
     * up after about five seconds with one final check.
     */
    private fun waitUntil(cond: () -> Boolean): Boolean {
        // Amplitude's pipeline moves on only while the main looper runs.
        repeat(100) { if (cond()) return true; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return cond()
    }

    @Test
    fun errorReachesSentryWithTheEventsTagExtraAndErrorLevel() {
        val sent = CopyOnWriteArrayList<SentryEvent>()
        // Returning null from beforeSend drops each event after recording it, so nothing leaves
        // the test.
        Sentry.getCurrentScopes().options.beforeSend = SentryOptions.BeforeSendCallback { e, _ -> sent += e; null }
        dispatcher.track {
            it.name = "app_error"
            it.exception = IllegalStateException("boom")
            // The tag_name/tag_value and extra_name/extra_value pairs become the Sentry tag
            // screen=home and the extra id=42, as asserted below.
            it.putProperty("tag_name", "screen")
            it.putProperty("tag_value", "home")
            it.putProperty("extra_name", "id")
            it.putProperty("extra_value", "42")
        }
        // One capture only: the dispatcher's own report of the same exception is dropped as a duplicate.
        val event = sent.single { it.throwable?.message == "boom" }
        assertEquals("home", event.getTag("screen"))
        assertEquals("42", event.getExtra("id"))
        assertEquals(SentryLevel.ERROR, event.level)
    }

    @Test
    fun screenViewReachesAmplitudeWithScreenNameAndPlaceholderUserIdsAreCleared() {
        val tracker = dispatcher.trackers.filterIsInstance<AmplitudeTracker>().single()
        // Reads the tracker's private amplitude field by reflection to reach the SDK instance.
        val amplitude = AmplitudeTracker::class.java.getDeclaredField("amplitude")
            .apply { isAccessible = true }.get(tracker) as Amplitude
        // Waits until the SDK is built before a plugin is added to it.
        runBlocking { amplitude.isBuilt.await() }
        val seen = CopyOnWriteArrayList<BaseEvent>()
        amplitude.add(object : Plugin {
            override val type = Plugin.Type.Before
            override lateinit var amplitude: com.amplitude.core.Amplitude
            // Returning null drops the event after it is recorded.
            override fun execute(event: BaseEvent): BaseEvent? { seen += event; return null }
        })
        dispatcher.track { it.name = "screen.view"; it.putProperty("screenTitle", "Home") }
        assertTrue(waitUntil { seen.any { it.eventType == "screen.view" } })
        // The screenTitle property arrives in Amplitude under screen_name.
        assertEquals("Home", seen.first { it.eventType == "screen.view" }.eventProperties?.get("screen_name"))

        tracker.setUserId("user-7")
        // The id is applied asynchronously, so the check polls until it shows.
        assertTrue(waitUntil { amplitude.getUserId() == "user-7" })
        // Trimmed and lowercased, " Unknown " is a placeholder: the user id is cleared, not set.
        tracker.setUserId(" Unknown ")
        assertTrue(waitUntil { amplitude.getUserId() == null })
    }
}
