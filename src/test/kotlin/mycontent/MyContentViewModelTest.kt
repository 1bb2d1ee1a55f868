/*
 * Builds MyContentViewModel over a page holding a continue-watching carousel and then a portrait
 * watchlist grid, using the rig's local and middleware data sources. The first test signs in with
 * a code from the backend's outbox and runs RunSendMessageAction for a show and a movie. It also
 * runs a ContinueWatchingUpdate for the movie, then waits for both rows to fill. The guest test
 * expects the view model to leave out empty rows and ItemTypeResolver to fall back to Portrait.
 */
package mycontent

import api.request.ApiClient
import androidx.datastore.preferences.core.edit
import app.auth.ContinueWatchingUpdate
import app.auth.RunSendMessageAction
import app.auth.password.AccountRig
import app.content.pipeline.DataSourceBundle
import app.content.pipeline.LocalDataSources
import app.coroutines.flow.AppPreferences
import app.favorites.ItemTypeResolver
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefetch.LanguageSource

/** The my-content page through MyContentViewModel over the app's Room database and stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class MyContentViewModelTest : AccountRig() {
    private val watchlist = Container("My list", Container.Template.Grid(Container.ItemType.Portrait), isWatchlist = true)
    private val continueWatching = Container("Continue watching", Container.Template.Carousel(Container.ItemType.ContinueWatching))
    /**
     * The test destructures the view model's modules in this order, continue watching first and
     * the watchlist second.
     */
    private val page = Page(id = "my-content", title = "My content", containerList = listOf(continueWatching, watchlist))

    private fun viewModel() = MyContentViewModel(
        page, LocalDataSources(DataSourceBundle().also { it.localDataSource = local; it.middlewareDataSource = middleware }), LanguageSource(preferences),
    )

    @Test
    fun theBackendsFavouritesAndPlayheadsFillTheWatchlistAndContinueWatching() = runBlocking {
        preferences.preferencesDataStore.edit { it[AppPreferences.LOCALE_KEY] = "en" } // as the start resolves the language
        startup.mikaConfigState.value = MikaConfigurationResponse() // as the start loads the configuration, which images wait for
        val number = "+971507777777"
        val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
        api.requestOtp(number)
        // getOrThrow surfaces a failed Result, and assertTrue then requires the login to report
        // true before anything runs as a signed-in user.
        assertTrue(accounts.loginWithMagicLink(api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!).getOrThrow())
        RunSendMessageAction("show-1", middleware)(this).getOrThrow()
        RunSendMessageAction("movie-1", middleware)(this).getOrThrow()
        // The player's progress report of the movie (BaseBitmovinPlayer.reportProgress).
        ContinueWatchingUpdate(middleware, "movie-1", 600, 5400)()

        val vm = viewModel()
        // The wait covers both the row count and the watchlist's two items, so the checks below
        // never read a row that is still filling.
        idleUntil { vm.state.value.modules.size == 2 && vm.state.value.modules[1].items.size == 2 }
        val (watching, list) = vm.state.value.modules
        assertEquals(listOf("movie-1"), watching.items.map { it.id })
        // 600 is the progress passed to ContinueWatchingUpdate above; the movie's duration there
        // is not checked.
        assertEquals(600, (watching.items.single() as Movie).progressInSeconds)
        assertEquals("My list", list.title)
        assertEquals(setOf("movie-1", "show-1"), list.items.map { it.id }.toSet())
        assertTrue(list.items.first { it.id == "show-1" } is Show)
        assertTrue(list.items.all { (it as MediaAsset).isFavorite })
    }

    @Test
    fun aGuestSeesNoEmptyRowsAndThePortraitGrid() {
        val vm = viewModel()
        // A guest has no favourites or playheads, so once loading ends both rows are empty and the
        // expected module list is empty too.
        idleUntil { !vm.state.value.isLoading }
        assertEquals(emptyList<Container>(), vm.state.value.modules)
        // With no modules at all, ItemTypeResolver must still yield the portrait type.
        assertEquals(Container.ItemType.Portrait, ItemTypeResolver(vm.state.value)())
    }
}
