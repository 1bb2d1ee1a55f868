package app.show

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.action.MainViewModel
import app.cast.playback.AppComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The watchlist from the start: a signed-in user's watchlist button ("My list") on a show's page goes through ShowActionHandler
 * to the first commit's toggleWatchlist, which marks the show a favourite in the local store and tracks added_to_watchlist. Its events
 * are tracked once the write's result is back on the main thread, so the wait idles the main looper (BackendAppTest.waitUntil). */
class ShowWatchlistStartTest : BackendAppTest() {
    @Test
    fun watchlistButtonMarksTheShowAFavouriteAndTracksIt() {
        signIn()
        val events = recordEvents()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/show/show-1"))
        val controller = Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        val viewModel = ViewModelProvider(controller.get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { shown("Harbour Lights") && viewModel.authStateFlow.value.userId.isNotEmpty() }
        compose.onNodeWithContentDescription("My list").performClick()
        waitUntil { events.any { it.name == "added_to_watchlist" } }
        assertEquals(listOf("Harbour Lights"), events.filter { it.name == "added_to_watchlist" }.map { it.properties?.get("content_title") })
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        assertTrue(runBlocking { (app.generatedComponent() as AppComponent).createLocalDataSource().observeFavoriteContent("show-1").first() })
    }
}
