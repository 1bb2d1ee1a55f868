package app.search.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import app.auth.password.ContentRig
import app.content.pipeline.AccountGateway
import app.content.pipeline.AdMapper
import app.content.pipeline.ContentGateway
import app.content.pipeline.DataSourceBundle
import app.content.pipeline.ShowDetailsProvider
import app.search.SearchViewModel
import app.theme2.ContentTabBar
import app.utils.TaggedHolder
import app1001.common.domain.model.Asset
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.Search
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefetch.PackageCodeSource

/** The search route's screen (job 16): a typed query reaches the view model, its results show as a grid, and a result opens. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest : ContentRig() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aTypedQueryShowsTheBackendsMatchAndOpensIt() {
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        startup.mikaConfigState.value = MikaConfigurationResponse(search = Search(minimumLetterThreshold = 3))
        val bundle = DataSourceBundle().apply { localDataSource = local; middlewareDataSource = middleware }
        val vm = SearchViewModel(
            ContentGateway(repository, 5), AdMapper(bundle, repository),
            ShowDetailsProvider(bundle, repository, TaggedHolder(TaggedHolder(context, 0), 12)), PackageCodeSource(preferences),
            AccountGateway(accounts, 3), TaggedHolder(config, 21), SavedStateHandle(),
        )
        val opened = mutableListOf<Asset>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { ContentTabBar { searchScreen(vm, { opened += it as Asset }, {}, {}) } }
        compose.onNode(hasSetTextAction()).performTextInput("long road")
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("asset_0").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("asset_0").performClick()
        assertEquals(listOf("The Long Road"), opened.map { it.title })
    }
}
