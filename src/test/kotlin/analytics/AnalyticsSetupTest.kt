package analytics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics4.Event2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracking.LogLevel
import tracking.Phase

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsSetupTest {
    @Test
    fun eventsReachEachTracker() {
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        val dispatcher = AnalyticsSetup.start(ctx)
        val seen = mutableListOf<String>()
        dispatcher.trackers.add(object : Phase {
            override fun start() {}
            override fun setLogLevel(level: LogLevel) {}
            override fun isEnabled() = true
            override fun trackEvent(event: Event2) { seen += "event:" + event.name }
            override fun trackError(event: Event2) { seen += "error:" + event.name }
            override fun setUserId(userId: String) {}
            override fun setUserProperty(key: String, value: String) {}
        })
        dispatcher.trackEvent("content_clicked")
        dispatcher.track { it.name = "screen.view"; it.putProperty("screenTitle", "Home") }
        dispatcher.track { it.name = "app_error"; it.exception = IllegalStateException("x") }
        dispatcher.trackers.forEach { it.setUserId("user-1"); it.setUserProperty("plan", "free") }
        assertEquals(listOf("event:content_clicked", "event:screen.view", "error:app_error"), seen)
        assertTrue(io.sentry.Sentry.isEnabled())
    }
}
