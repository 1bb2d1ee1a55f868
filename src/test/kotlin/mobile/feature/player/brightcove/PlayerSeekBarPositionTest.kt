package mobile.feature.player.brightcove

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithTag
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.StreamDetails
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The overlay's seek bar shows the view model's seek bar state, which StateUpdateCollector fills from the player's position once a second. */
class PlayerSeekBarPositionTest : BackendAppTest() {
    @Test
    fun seekBarShowsThePlayersPosition() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        signIn()
        val episode = Episode(id = "ep-1-1", hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/ep-1-1/master.m3u8"))
        val activity = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", EpisodeMedia(episode, listOf(episode)))).setup().get()
        val vm = activity.getPlayerViewModel()
        waitUntil { vm.player.isPlaying }

        // Playing starts once the manifest is read, apart from the once-a-second reading: idle up to its first reading past 2 s.
        // Each reading comes a frame after the last one's second, and the frames before playing vary with the manifest's read,
        // so that reading is under 3 s, or just past it.
        repeat(40) { if (vm.seekbarState.value.progress < 2.0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val reading = vm.seekbarState.value.progress
        assertTrue("reading $reading", reading >= 2.0 && reading < 3.1)
        // One frame draws the reading; an idle wait advances frames, and the clock with them, while the app is busy, and could pass the next reading.
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithTag("player_screen_progress", useUnmergedTree = true).assertTextEquals("00:0${reading.toInt()}")
    }
}
