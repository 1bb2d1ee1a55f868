package app.analytics4

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsSetup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracking.LogLevel
import tracking.Phase

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class B2bEventTest {
    @Test
    fun providerEventsReachTheAppDispatcherWithTheirContext() {
        val dispatcher = AnalyticsSetup.start(ApplicationProvider.getApplicationContext())
        val seen = mutableListOf<Event2>()
        dispatcher.trackers.add(object : Phase {
            override fun start() {}
            override fun setLogLevel(level: LogLevel) {}
            override fun isEnabled() = true
            override fun trackEvent(event: Event2) { seen += event }
            override fun trackError(event: Event2) {}
            override fun setUserId(userId: String) {}
            override fun setUserProperty(key: String, value: String) {}
        })
        val context = B2bTrackingContext("providers", true, networkType = "wifi")
        TrackingUtils.track("b2b_provider_category_tapped", context, AnalyticsStringEvent("Sports", 19))
        TrackingUtils.track("b2b_provider_app_opened", context.copy(contentId = "c1"), AnalyticsStringEvent("PrimeVideo Plus", 18))
        assertEquals("b2b_provider_category_tapped", seen[0].name)
        assertEquals(mapOf("network_type" to "wifi", "provider_category" to "Sports"), seen[0].properties)
        assertEquals(mapOf("content_id" to "c1", "network_type" to "wifi", "provider_name" to "prime_video_plus"), seen[1].properties)
    }
}
