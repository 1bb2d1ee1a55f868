package app.show

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.SavedStateHandle
import app.auth.password.ContentRig
import app.content.pipeline.AccountGateway
import app.content.pipeline.DataSourceBundle
import app.content.pipeline.ShowDetailsProvider
import app.content.pipeline.TrailerSource
import app.theme2.ContentTabBar
import app.utils.TaggedHolder
import app1001.common.domain.model.Asset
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
import prefetch.PackageCodeSource

/** Job 13: a show link with autoPlay plays its episode once the show has loaded (the first commit's AutoPlayEffect), and only once. */
@RunWith(RobolectricTestRunner::class)
class ShowAutoPlayTest : ContentRig() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aLinkWithAutoPlayPlaysItsEpisodeOnce() {
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        val vm = showViewModel("assetId" to "show-1", "seasonId" to "season-1", "episodeId" to "ep-1-2", "autoPlay" to true)
        val opened = mutableListOf<Asset>()
        var plays = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { ShowDetailScreen(Page.EMPTY, false, {}, {}, { opened += it }, {}, { plays++ }, {}, {}, null, {}, MutableStateFlow(null), {}, {}, vm) }
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Low Tide").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(5_000) { plays > 0 }
        compose.waitForIdle()
        assertEquals(listOf("ep-1-2"), opened.map { it.id })
        assertEquals(1, plays)
        assertEquals(false, vm.savedStateHandle.get<Boolean>("isAutoPlay"))
    }
}
