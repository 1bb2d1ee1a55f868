package app.programdetails

import androidx.compose.ui.test.onNodeWithTag
import app1001.common.domain.model.Media
import mobile.app.BackendAppTest
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * From the start: a programme link opens the programme route, whose ProgramDetailsViewModel (from the graph's assisted
 * factory) loads the route's channel from the backend and builds its actions; Start watching on the free channel plays the loaded
 * programme, live (the live seek bar, without time labels).
 */
class ProgramDetailsLinkTest : BackendAppTest() {
    @Test
    fun programmeLinkShowsTheChannelFromTheBackendAndPlaysItLive() {
        signIn()
        startWatchingLiveChannel()
        assertTrue(shown("Stub News 24"))
        val started = startedActivity()
        assertEquals("live-1", started.getParcelableExtra<Media>("KEY_ARG_MEDIA")!!.asset.id)

        val player = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, started).setup().get().getPlayerViewModel().player
        waitUntil { player.isPlaying }
        compose.waitForIdle()
        compose.onNodeWithTag("player_screen_total_duration", useUnmergedTree = true).assertDoesNotExist()
    }
}
