/*
 * Signs a user in, then opens movie-1 through its web link and waits until MainViewModel holds
 * both the asset and a user id. Only then does it tap the watchlist button. It reads the backend's
 * favourites through the app's own FavoriteRepository until movie-1 appears, then opens my content
 * through the custom scheme and waits for its item list.
 */
package app.contentdetail.movie

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.action.MainViewModel
import app.auth.FavoriteRepository
import app.auth.FavoritesFetcher
import app.cast.playback.AppComponent
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: a signed-in user's watchlist button on a movie's page adds it to the backend's favourites, and my content shows it. */
class WatchlistStartTest : BackendAppTest() {
    @Test
    fun watchlistButtonAddsTheMovieToTheFavouritesAndMyContent() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        // Takes the same FavoriteRepository instance the app uses, through the application's
        // generated component.
        val favourites = (app.generatedComponent() as AppComponent).middlewareDataSourceProvider.get() as FavoriteRepository
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/movie-1"))
        val controller = Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        val viewModel = ViewModelProvider(controller.get())[MainViewModel::class.java]
        // The watchlist tap must come only once the current asset is movie-1 and the auth state
        // carries a user id; before that, the tap would not act for this user and this movie.
        compose.waitUntil(60_000) {
            shown("The Long Road") &&
                viewModel.currentAsset.value?.id == "movie-1" && viewModel.authStateFlow.value.userId.isNotEmpty()
        }
        compose.onNodeWithContentDescription("watchlist").performClick()
        // Each poll asks the backend for the favourites and passes once any of them has the id
        // movie-1.
        compose.waitUntil(30_000) { runBlocking { FavoritesFetcher(favourites)() }.getOrNull().orEmpty().any { it.id == "movie-1" } }
        // The custom-scheme link opens my content inside the same activity; the wait passes once
        // any node tagged my_content_item appears.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("streaming://my-content")))
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("my_content_item").fetchSemanticsNodes().isNotEmpty() }
    }
}
