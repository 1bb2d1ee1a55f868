/*
 * Composes ShowDetailScreen directly in a bare activity, over a DetailsViewModel from
 * showViewModel routed to show-1's second season, with a package code already stored. Tapping an
 * episode row must pass that episode to the open callback and fire the play callback exactly once;
 * every other callback is a no-op. The test also checks that the opened episode keeps the
 * family-safe flag from the server data.
 */
package app.show

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import app.auth.password.ContentRig
import app.content.pipeline.AccountGateway
import app.content.pipeline.DataSourceBundle
import app.content.pipeline.ShowDetailsProvider
import app.content.pipeline.TrailerSource
import app.theme2.ContentTabBar
import app.utils.TaggedHolder
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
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

/** The show route's screen over its view model and stubs/backend: a subscriber's tap on an episode of the route's season plays it. */
@RunWith(RobolectricTestRunner::class)
class ShowDetailScreenTest : ContentRig() {
    /**
     * An empty rule: the test builds its own activity and sets the content itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aSubscribersEpisodeTapPlaysIt() {
        // A subscriber whose package (1) covers the show: the tap plays.
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl); preferences.savePackageCode(1) }
        // These are the route arguments; showViewModel reads them back from a SavedStateHandle.
        val vm = showViewModel("assetId" to "show-1", "seasonId" to "season-2")
        // Collects every asset passed to the open callback, to check which episode the tap picked.
        val opened = mutableListOf<Asset>()
        var plays = 0
        // The screen is wrapped in ContentTabBar. Only the fifth (open) and seventh (play)
        // arguments record anything; the rest follow ShowDetailScreen's parameter order as no-ops.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { ShowDetailScreen(Page.EMPTY, false, {}, {}, { opened += it }, {}, { plays++ }, {}, {}, null, {}, MutableStateFlow(null), {}, {}, vm) }
        }
        // Waits for the season's episodes to arrive from the backend before tapping.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("The Return").fetchSemanticsNodes().isNotEmpty() }
        // Targets the clickable node under the episode content that contains the title, instead of
        // the bare text node.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("details_episode_content") and hasAnyDescendant(hasText("The Return")))).performClick()
        assertEquals(listOf("ep-2-1"), opened.map { it.id })
        // The server marks it not family-safe; with no local record the merge keeps that flag.
        assertEquals(false, (opened.single() as Episode).isFamilySafe)
        // Exactly one play per tap.
        assertEquals(1, plays)
    }
}
