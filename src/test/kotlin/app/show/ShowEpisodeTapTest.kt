/*
 * Composes ShowDetailScreen over showViewModel for show-1's first season with no package code
 * stored, and adds an analytics tracker that records every event it receives. Tapping an episode
 * must track exactly one premium_title_clicked event carrying the episode id. It must also pass
 * the show, not the episode, to the package-offer callback and never fire play.
 */
package app.show

import analytics.AnalyticsSetup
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
import app.analytics4.TrackerEvent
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefetch.PackageCodeSource
import tracking.LogLevel
import tracking.Phase

/** An episode tap goes through the first commit's EpisodeClickHandler: tracked as a premium title click; a free-tier user gets the show's package offered, nothing plays. */
@RunWith(RobolectricTestRunner::class)
class ShowEpisodeTapTest : ContentRig() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aFreeTierTapIsTrackedAndOffersThePackage() {
        // Only the test environment is set here; no package code is saved, unlike the subscriber
        // case, so the user has no package.
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        val seen = mutableListOf<TrackerEvent>()
        // Adds a recording tracker to the analytics setup's list. Only trackEvent keeps anything,
        // isEnabled reports true, and every other member is a no-op.
        AnalyticsSetup.start(context).trackers.add(object : Phase {
            override fun start() {}
            override fun setLogLevel(level: LogLevel) {}
            override fun isEnabled() = true
            override fun trackEvent(event: TrackerEvent) { seen += event }
            override fun trackError(event: TrackerEvent) {}
            override fun setUserId(userId: String) {}
            override fun setUserProperty(key: String, value: String) {}
        })
        val vm = showViewModel("assetId" to "show-1", "seasonId" to "season-1")
        val opened = mutableListOf<Asset>()
        // Receives the ids passed to the package-offer callback.
        val offered = mutableListOf<String>()
        var plays = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The thirteenth argument records the offered asset's id. The fifth and seventh record
            // opens and plays, which must stay empty and zero.
            ContentTabBar { ShowDetailScreen(Page.EMPTY, false, {}, {}, { opened += it }, {}, { plays++ }, {}, {}, null, {}, MutableStateFlow(null), { offered += it.id }, {}, vm) }
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Low Tide").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("details_episode_content") and hasAnyDescendant(hasText("Low Tide")))).performClick()
        // single fails if the tap tracked none, or more than one, event of this name.
        val tap = seen.single { it.name == "premium_title_clicked" }
        // The episode id is searched among all property values rather than under one key; the
        // properties string is the failure message.
        assertTrue(tap.properties.toString(), "ep-1-2" in tap.properties.orEmpty().values)
        // The offer carries the show's id, show-1, not the tapped episode's.
        assertEquals(listOf("show-1"), offered)
        assertEquals(0, plays)
    }
}
