package app.home.refresh

import android.os.Looper
import androidx.startup.InitializationProvider
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.time.Duration

/**
 * From the start: back from the background within the configuration's timeout (300 s) the launcher Activity reloads
 * nothing; back after it, the home page loads again as at start (its layout, which shows the row the backend renamed meanwhile,
 * and its rows).
 */
class HomeRefreshStartTest : BackendAppTest() {
    private companion object {
        /** The featured row's first page, as its view model asks for it (one asset a page). */
        const val FIRST_PAGE = "=featured&filters[familySafe][\$eq]=true&pagination[page]=1&pagination[pageSize]=1&"
    }

    private fun requested(part: String) = backend.requests.count { part in URLDecoder.decode(it, "UTF-8") }

    @Test
    fun theHomeReloadsWhenTheAppComesBackAfterTheTimeout() {
        // One asset a page, so the featured row has a next page a refresh could fetch.
        putData("configuration", "video", JsonObject(mapOf("ovpPageSize" to JsonPrimitive(1))))
        pointAppAtBackend()
        // Android creates the manifest's androidx.startup provider (it attaches ProcessLifecycleOwner) as the process starts; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Featured") }
        val startLoads = requested("/mika/api/layouts/home?")
        fun backgroundFor(seconds: Long) {
            activity.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
            activity.restart().resume()
        }
        backgroundFor(10)
        val home = backend.data.getValue("layouts").jsonObject.getValue("home").jsonObject
        val rows = home.getValue("containers").jsonArray
        val renamed = JsonObject(rows[0].jsonObject + ("displaytext" to JsonPrimitive("Featured tonight")))
        putData("layouts", "home", JsonObject(home + ("containers" to JsonArray(listOf(renamed) + rows.drop(1)))))
        backgroundFor(301)
        // The layout shows the renamed row, and the row asks for its first page again.
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); shown("Featured tonight") && requested(FIRST_PAGE) == 2 }
        // Only the second return loaded the home page again, and neither fetched a row's next page.
        assertEquals(2 * startLoads, requested("/mika/api/layouts/home?"))
        assertEquals(0, requested("pagination[page]=2&"))
    }
}
