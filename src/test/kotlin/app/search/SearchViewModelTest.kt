/*
 * Builds a SearchViewModel on the ContentRig's local and middleware sources, with the query put in
 * a SavedStateHandle under KEY_SEARCH_QUERY before construction. The test sets a minimum letter
 * threshold of 3 in the startup's Mika configuration state, gives a two-letter query, loads page 0
 * and pumps the main looper until the error flag shows. It expects that no search was triggered
 * and that there are no results.
 */
package app.search

import androidx.lifecycle.SavedStateHandle
import android.os.Looper
import app.content.pipeline.AccountGateway
import app.content.pipeline.AdMapper
import app.content.pipeline.ContentGateway
import app.content.pipeline.DataSourceBundle
import app.content.pipeline.ShowDetailsProvider
import app.utils.TaggedHolder
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.Search
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import prefetch.PackageCodeSource
import app.auth.password.ContentRig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search (graph id 18): the below-threshold branch, which SearchStartTest (the backend sets no threshold) does not reach. */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest : ContentRig() {
    private val saved = SavedStateHandle()

    private fun viewModel(query: String): SearchViewModel {
        val bundle = DataSourceBundle().apply { localDataSource = local; middlewareDataSource = middleware }
        return SearchViewModel(
            ContentGateway(repository, 5), AdMapper(bundle, repository),
            ShowDetailsProvider(bundle, repository, TaggedHolder(TaggedHolder(context, 0), 12)), PackageCodeSource(preferences),
            AccountGateway(accounts, 3), TaggedHolder(config, 21), saved.apply { set(SearchViewModel.KEY_SEARCH_QUERY, query) },
        )
    }

    /**
     * Idles the main looper every 20 ms until until() holds or 20 seconds pass. It returns either
     * way, so failure is left to the asserts after it.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun aShortWordBelowTheThresholdIsNotSearched() = runBlocking {
        startup.mikaConfigState.value = MikaConfigurationResponse(search = Search(minimumLetterThreshold = 3))
        val vm = viewModel("lo")
        vm.loadPage(0)
        awaitMain { vm.uiState.value.isAssetErrorVisible }
        assertTrue(vm.uiState.value.isAssetErrorVisible)
        assertFalse(vm.uiState.value.hasTriggeredSearch)
        assertTrue(vm.uiState.value.resultsViewState.items.isEmpty())
    }
}
