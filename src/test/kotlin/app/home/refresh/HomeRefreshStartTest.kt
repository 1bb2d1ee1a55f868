package app.home.refresh

import android.os.Looper
import androidx.startup.InitializationProvider
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.time.Duration

/** Job 6 from the start: the launcher Activity back from the background after the configuration's timeout (300 s): the home's featured row fetches again. */
class HomeRefreshStartTest : BackendAppTest() {
    /** Whether the featured row (one asset a page) has asked the backend for [page]. */
    private fun rowFetched(page: Int) = backend.requests.map { URLDecoder.decode(it, "UTF-8") }
        .any { "featured" in it && "pagination[page]=$page&" in it && "pagination[pageSize]=1&" in it }

    @Test
    fun theHomeReloadsWhenTheAppComesBackAfterTheTimeout() {
        // One asset a page, so the featured row has a next page for the refresh to fetch.
        putData("configuration", "video", JsonObject(mapOf("ovpPageSize" to JsonPrimitive(1))))
        pointAppAtBackend()
        // Android creates the manifest's androidx.startup provider (it attaches ProcessLifecycleOwner) as the process starts; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Featured") && rowFetched(1) }
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        assertFalse(rowFetched(2))
        activity.restart().resume()
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); rowFetched(2) }
    }
}
