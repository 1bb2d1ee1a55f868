/*
 * Opens BitmovinPlayerActivity in Robolectric on an episode whose HLS URL points at the test
 * backend, then seeks to 120 s once playback runs. It then pauses and stops the activity and polls
 * the backend's continue-watching list for an entry for the episode. Both wait loops idle the main
 * looper between short sleeps, because playback start and the save both depend on work posted
 * there.
 */
package mobile.feature.player.brightcove

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.StreamDetails
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Leaving the player (its Activity stops) saves the watch position to the backend's continue watching. */
class PlayerStopBookmarkTest : BackendAppTest() {
    @Test
    fun stoppingThePlayerSavesThePositionOfTheEpisode() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        signIn()
        val episode = Episode(id = "ep-1-1", hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/ep-1-1/master.m3u8"))
        val intent = Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", EpisodeMedia(episode, listOf(episode)))
        val controller = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, intent).setup()
        val player = controller.get().getPlayerViewModel().player
        // Up to 2000 checks about 10 ms apart (roughly 20 s) for playback to start; once the
        // player is playing, the remaining iterations do nothing.
        repeat(2000) { if (!player.isPlaying) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        player.seek(120.0)

        controller.pause().stop()
        var saved: Int? = null
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // Once a value is found, the elvis keeps it and skips the backend call for the
            // remaining iterations.
            saved = saved ?: runBlocking { api.getContinueWatching() }.data.firstOrNull { it.contentId == "ep-1-1" }?.progressInSeconds
            if (saved == null) Thread.sleep(20)
        }
        // The range allows a few seconds of playback between the seek and the stop.
        assertTrue("saved $saved", saved in 120..125)
    }
}
