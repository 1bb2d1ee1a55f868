package app.home.refresh

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 6 from the start: the process back from the background after the configuration's timeout (300 s): the home row fetches from the backend again. */
class HomeRefreshStartTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun featuredRequests() = backend.requests.count { "mika/api/assets" in it && "featured" in it }

    @Test
    fun theHomeReloadsWhenTheAppComesBackAfterTheTimeout() {
        // One asset a page, so the featured row has a next page for the refresh to fetch.
        val config = backend.data.getValue("configuration").jsonObject
        backend.data = JsonObject(backend.data + ("configuration" to JsonObject(config + ("video" to JsonObject(mapOf("ovpPageSize" to JsonPrimitive(1)))))))
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Featured").fetchSemanticsNodes().isNotEmpty() && featuredRequests() == 1 }
        // The process lifecycle the Application registered HomeRefreshObserver on (no androidx.startup provider moves it here).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        compose.waitForIdle()
        val before = featuredRequests()
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); featuredRequests() > before }
    }
}
