package app.moviedetail

import androidx.lifecycle.SavedStateHandle
import app.content.pipeline.AccountGateway
import app.content.pipeline.TrailerSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import app.auth.password.ContentRig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The movie detail screen's view model (graph id 0, job 12) over the graph's ContentRepository and stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class MovieDetailViewModelTest : ContentRig() {
    @Test
    fun theRoutesMovieIsLoadedFromTheBackend() = runBlocking {
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        val vm = MovieDetailViewModel(
            Dispatchers.IO, SavedStateHandle(mapOf("assetId" to "movie-1")), AccountGateway(accounts, 3), TrailerSource(repository),
        )
        val state = withTimeout(20_000) { vm.viewState.first { it.movie.title.isNotEmpty() } }
        assertEquals("The Long Road", state.movie.title)
        assertEquals(5400L, state.movie.duration)
        assertFalse(state.hasTrailer)
        assertFalse(state.isLoggedIn)
    }
}
