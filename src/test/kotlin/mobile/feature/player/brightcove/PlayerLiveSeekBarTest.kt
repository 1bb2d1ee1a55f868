package mobile.feature.player.brightcove

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.LiveMedia
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Media
import app1001.common.domain.model.Program
import app1001.common.domain.model.StreamDetails
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 36 on the player Activity's screen: a live channel's seek bar time-shifts it within its window. */
class PlayerLiveSeekBarTest : BackendAppTest() {
    private fun play(media: Media): BitmovinPlayerActivity {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        signIn()
        val activity = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", media)).setup().get()
        waitUntil { activity.getPlayerViewModel().player.isPlaying }
        return activity
    }

    @Test
    fun liveSeekBarTimeShiftsTheChannelWithinItsWindow() {
        val channel = Program("live-1", liveStatus = LiveStatus.LIVE_ACTIVE,
            hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/live-1/live.m3u8"))
        val player = play(LiveMedia(channel)).getPlayerViewModel().player
        // The seek bar reads the player once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()

        // The window is 40 s (maxTimeShift -40): 10 s into it is 30 s behind the live edge.
        compose.onNodeWithTag("player_screen_seek_bar").performSemanticsAction(SemanticsActions.SetProgress) { it(10f) }
        assertEquals(-30.0, player.timeShift, 0.001)
    }
}
