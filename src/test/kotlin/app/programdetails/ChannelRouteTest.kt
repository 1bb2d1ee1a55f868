/*
 * Runs the whole app. After signing in, the test stores a channel as a favourite through the local
 * data source, opens the main activity on a my-content link, then taps the channel and Start
 * watching. It takes the Intent the page started and checks that it carries the channel as
 * LiveMedia. It then builds the player activity from that Intent and waits for playback.
 */
package app.programdetails

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cast.playback.AppComponent
import app1001.common.domain.model.Channel
import app1001.common.domain.model.LiveMedia
import app1001.common.domain.model.Media
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The live channel from the start: a watchlisted channel on my-content -> channel route -> ProgramDetailsViewModel -> the player plays it live. */
class ChannelRouteTest : BackendAppTest() {
    @Test
    fun aWatchlistedChannelOpensOnTheChannelRouteAndPlaysLive() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        // The favourite is written before the activity is built, so the channel is already stored
        // when my-content first loads.
        runBlocking { (app.generatedComponent() as AppComponent).createLocalDataSource().updateFavorite(Channel("live-1", "Stub News 24"), true) }
        Robolectric.buildActivity(Mobile1001Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/my-content"))).setup()
        compose.waitUntil(60_000) { shown("Stub News 24") }
        // onFirst picks one node in case the title matches several.
        compose.onAllNodesWithText("Stub News 24").onFirst().performClick()
        compose.waitUntil(30_000) { shown("Start watching") }
        compose.onNodeWithText("Start watching").performClick()
        val started = startedActivity(30_000)
        val media = started.getParcelableExtra<Media>("KEY_ARG_MEDIA")!!
        assertTrue(media is LiveMedia)
        assertEquals("live-1", media.asset.id)

        // The player plays the channel's stream live (the live seek bar, without time labels).
        val player = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, started).setup().get().getPlayerViewModel().player
        waitUntil { player.isPlaying }
        assertTrue(player.isPlaying)
        compose.waitForIdle()
        // The total-duration label is looked up in the unmerged tree, so its absence holds for the
        // node itself and not only for a merged parent.
        compose.onNodeWithTag("player_screen_total_duration", useUnmergedTree = true).assertDoesNotExist()
    }
}
