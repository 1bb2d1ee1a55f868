package app.mycontent

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.test.core.app.ApplicationProvider
import app.auth.ContinueWatchingUpdate
import app.auth.FavoriteRepository
import app.auth.RunSendMessageAction
import app.cast.playback.AppComponent
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Test

/** From the start: a movie both watched and in the watchlist shows in my content's continue-watching and watchlist rows. */
class MyContentRowsTest : BackendAppTest() {
    @Test
    fun aWatchedMovieInTheWatchlistShowsInBothRows() {
        putData("layouts", "my-content-page", Json.parseToJsonElement(
            """{"id": "my-content", "documentId": "my-content-page", "title": "My content", "displayText": "My content", "template": "my-content", "containers": [
              {"id": "c-continue", "documentId": "c-continue", "title": "Continue watching", "displaytext": "Continue watching", "template": "continue-watching", "contentIds": []},
              {"id": "c-watchlist", "documentId": "c-watchlist", "title": "My list", "displaytext": "My list", "template": "landscape", "query": "favourites", "contentIds": []}]}""",
        ))
        val (app) = startSignedIn()
        // The user's list and playhead, kept by the backend (after the start: the favourites client keeps the language it starts with).
        val remote = (ApplicationProvider.getApplicationContext<Mobile1001Application>().generatedComponent() as AppComponent)
            .middlewareDataSourceProvider.get() as FavoriteRepository
        runBlocking {
            RunSendMessageAction("movie-1", remote)(this).getOrThrow()
            ContinueWatchingUpdate(remote, "movie-1", 600, 5400)()
        }
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("streaming://my-content")))
        compose.waitUntil(60_000) { compose.onAllNodesWithTag("my_content_item").fetchSemanticsNodes().size == 2 }
    }
}
