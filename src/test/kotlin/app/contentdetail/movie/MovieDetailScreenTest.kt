package app.contentdetail.movie

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import app.auth.password.ContentRig
import app.cast.model.CastUiState
import app.content.pipeline.AccountGateway
import app.content.pipeline.TrailerSource
import app.moviedetail.MovieDetailViewModel
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The "movie/{assetId}" route's screen (job 12): the route's movie from stubs/backend shows, and its buttons reach the route's callbacks. */
@RunWith(RobolectricTestRunner::class)
class MovieDetailScreenTest : ContentRig() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theRoutesMovieShowsAndItsButtonsReachTheRoute() {
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        val vm = MovieDetailViewModel(
            Dispatchers.IO, SavedStateHandle(mapOf("assetId" to "movie-1")), AccountGateway(accounts, 3), TrailerSource(repository),
        )
        val calls = mutableListOf<String>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            MovieDetailScreen(
                MutableStateFlow(0), Page(), { calls += "up" }, { calls += "share" }, {}, { calls += "viewed" }, { calls += "play" },
                false, { calls += "watchlist" }, { calls += "download" }, { calls += "trailer" }, MutableStateFlow(CastUiState.DEFAULT), vm,
            )
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("The Long Road").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Play").performClick()
        compose.onNodeWithContentDescription("watchlist").performClick()
        compose.waitUntil(5_000) { "watchlist" in calls }
        assertEquals(listOf("viewed", "play", "watchlist"), calls)
    }
}
