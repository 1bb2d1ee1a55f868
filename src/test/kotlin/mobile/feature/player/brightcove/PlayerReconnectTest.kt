package mobile.feature.player.brightcove

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.StreamDetails
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** In the player: a dropped connection is marked in the player's state, and playback that ran when it dropped resumes on reconnect. */
class PlayerReconnectTest : BackendAppTest() {
    @Test
    fun playbackRunningWhenTheConnectionDroppedResumesOnReconnect() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        network(validated = true)
        signIn()
        val episode = Episode(id = "ep-1-1", hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/ep-1-1/master.m3u8"))
        val activity = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", EpisodeMedia(episode, listOf(episode)))).setup().get()
        val vm = activity.getPlayerViewModel()
        waitUntil { vm.player.isPlaying }

        network(validated = false)
        waitUntil { !vm.uiState.value.networkAvailable }
        assertFalse(vm.uiState.value.networkAvailable)
        // Without a connection the stream stalls (the stand-in reads none, so it is paused here).
        vm.player.pause()

        network(validated = true)
        waitUntil { vm.player.isPlaying }
        assertTrue(vm.player.isPlaying && vm.uiState.value.networkAvailable)
    }
}
