package mobile.feature.player.brightcove

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import app.player3.PlayerStateChange
import mobile.app.BackendAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * On the player Activity's screen, for the live channel started from its programme page: rewind and forward move it 10 s
 * within its time-shift window, and the seek bar time-shifts it within the window.
 */
class PlayerLiveSeekBarTest : BackendAppTest() {
    @Test
    fun liveRewindForwardAndSeekBarTimeShiftTheChannelWithinItsWindow() {
        signIn()
        startWatchingLiveChannel()
        val vm = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, startedActivity()).setup().get().getPlayerViewModel()
        val player = vm.player
        waitUntil { player.isPlaying }

        // The window is 40 s (maxTimeShift -40). At the live edge rewind goes 10 s back; forward comes 10 s back to the edge, and no further.
        vm.handleEvent(PlayerStateChange.RewindStateChange)
        assertEquals(-10.0, player.timeShift, 0.001)
        vm.handleEvent(PlayerStateChange.ForwardStateChange)
        vm.handleEvent(PlayerStateChange.ForwardStateChange)
        assertEquals(0.0, player.timeShift, 0.001)

        // The seek bar reads the player once a second. 10 s into the window is 30 s behind the live edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
        compose.onNodeWithTag("player_screen_seek_bar").performSemanticsAction(SemanticsActions.SetProgress) { it(10f) }
        assertEquals(-30.0, player.timeShift, 0.001)
    }
}
