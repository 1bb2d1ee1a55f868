/*
 * Opens the player Activity through play on a one-episode stream from the test backend, then works
 * the player's view model and overlay in one sequence. The sequence covers the settings button and
 * the track sheet flag, pause and resume events in the recorded analytics, subtitle cues gated by
 * the selected subtitle track, and the back button that finishes the Activity. Each step reads the
 * state the previous one left, so their order matters.
 */
package mobile.feature.player.brightcove

import android.content.Intent
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.player3.PlayerEventHandler
import app.player3.PlayerStateChange
import app.player3.UpdateSelectedTrackIndex
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.Cue
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.Media
import app1001.common.domain.model.StreamDetails
import kotlinx.coroutines.flow.update
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The player Activity's control overlay and captions, and the playback analytics events. */
class PlayerControlsOverlayTest : BackendAppTest() {
    /**
     * Set by play, and holds the controller of the Activity under test.
     */
    private lateinit var controller: ActivityController<BitmovinPlayerActivity>

    /**
     * Signs in, starts the Activity with the media under the KEY_ARG_MEDIA extra, and returns only
     * once its player reports playing, so callers start from running playback.
     */
    private fun play(media: Media): BitmovinPlayerActivity {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        signIn()
        controller = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", media)).setup()
        val activity = controller.get()
        waitUntil { activity.getPlayerViewModel().player.isPlaying }
        return activity
    }

    @Test
    fun overlayOpensTheTrackSheetAndClosesThePlayerPauseAndResumeAreTracked() {
        // Started before playback so that the events from the steps below are captured.
        val events = recordEvents()
        val episode = Episode(id = "ep-1-1", hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/ep-1-1/master.m3u8"))
        val activity = play(EpisodeMedia(episode, listOf(episode)))
        val vm = activity.getPlayerViewModel()

        compose.onNodeWithTag("player_screen_settings_button").performClick()
        // The click shows up as a flag in the view model's state.
        assertTrue(vm.uiState.value.showTrackSelectorDialog)
        // The sheet is closed by writing the flag straight into the state, not through its UI.
        vm.uiState.update { it.copy(showTrackSelectorDialog = false) }

        // A pause reaches analytics as playback.pause, with the media's metadata.
        vm.handleEvent(PlayerStateChange.MuteStateChange)
        // Analytics events are polled for, since they may arrive after handleEvent returns; the
        // first pause event must carry the episode's id.
        waitUntil { events.any { it.name == "playback.pause" } }
        assertEquals("ep-1-1", events.first { it.name == "playback.pause" }.properties!!["contentId"])
        // Playing again is a resume.
        vm.handleEvent(PlayerStateChange.MuteStateChange)
        waitUntil { events.any { it.name == "playback.resume" } }
        assertTrue(events.any { it.name == "playback.resume" })

        // Captions (PlayerEventHandler 0 and 1): a cue shows only while a subtitle track is selected, and its exit clears it.
        // The stream's Arabic subtitles are on from the start; the sheet's "off" turns them off.
        vm.handleEvent(UpdateSelectedTrackIndex(subtitleIndex = -1))
        // A cue from 0 to 2 s with the text Hello.
        val cue = Cue(0.0, 2.0, "Hello")
        PlayerEventHandler(vm, 0)(PlayerEvent.CueEnter(cue))
        // Subtitles were turned off just above, so the entering cue leaves no text in the state.
        assertNull(vm.uiState.value.subtitleText)
        // Selecting track 0 through the state and then sending the same cue again must put its
        // text on screen.
        vm.uiState.update { it.copy(selectedSubtitleTrackIndex = 0) }
        PlayerEventHandler(vm, 0)(PlayerEvent.CueEnter(cue))
        compose.onNodeWithText("Hello").assertExists()
        PlayerEventHandler(vm, 1)(PlayerEvent.CueExit(cue))
        // The exit, sent through the handler made with 1, clears the text again.
        assertNull(vm.uiState.value.subtitleText)

        // The overlay's back button is expected to finish the Activity, and finishing is polled.
        compose.onNodeWithTag("player_screen_back_button").performClick()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
