/*
 * Drives the player Activity from a play intent to a finished Activity. It signs in, starts the
 * Activity on a one-episode EpisodeMedia whose stream the test backend serves, polls until its
 * player plays, checks the loaded source and title, then presses back.
 */
package mobile.feature.player.brightcove

import mobile.app.BackendAppTest
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.StreamDetails
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The play action's intent starts the player Activity, which plays the episode through the graph's PlayerViewModel, under its title; back closes it. */
class BitmovinPlayerActivityTest : BackendAppTest() {
    @Test
    fun thePlayIntentPlaysTheEpisodeAndBackClosesThePlayer() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        signIn()
        // The stream lives on the test backend, under the episode's id.
        val url = "${backend.baseUrl}streams/ep-1-1/master.m3u8"
        val episode = Episode(id = "ep-1-1", title = "The Lighthouse", hlsStreamingDetails = StreamDetails(streamUrl = url))
        // The episode list holds only this episode.
        val intent = Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", EpisodeMedia(episode, listOf(episode)))

        val activity = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, intent).setup().get()
        val player = activity.getPlayerViewModel().player
        // Playback starts asynchronously, so the check is polled rather than made right after
        // setup.
        waitUntil { player.isPlaying }
        // The loaded source's URL must be the episode's HLS URL built above.
        assertEquals(url, player.source!!.config.url)
        assertTrue(player.isPlaying)
        // The top bar shows the playing episode's title.
        compose.onNodeWithText("The Lighthouse").assertExists()

        activity.onBackPressedDispatcher.onBackPressed()
        // Finishing is also asynchronous after the back dispatch, so it is polled too.
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
