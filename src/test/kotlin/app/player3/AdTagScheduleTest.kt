/*
 * Runs the full app under the backend rig: it signs in, starts the main screen so the
 * configuration is loaded, then opens the player activity on one episode and records the
 * numberOfAds of each AdScheduled event. The listener is attached after create() and before
 * start(), so an ad scheduled as playback begins is caught. The test expects the filled ad tag in
 * the UI state and exactly one scheduling event for one ad.
 */
package app.player3

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.StreamDetails
import com.bitmovin.player.api.event.PlayerEvent
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** After the start has loaded the backend's configuration, playing an asset schedules its ad tag (the configuration's IMA template filled with the asset's values). */
class AdTagScheduleTest : BackendAppTest() {
    @Test
    fun playingAnAssetSchedulesItsAdTag() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        signIn()
        startMain()

        val episode = Episode(id = "ep-1-1", title = "The Lighthouse", hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/ep-1-1/master.m3u8"))
        val controller = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", EpisodeMedia(episode, listOf(episode)))).create()
        val vm = controller.get().getPlayerViewModel()
        val scheduled = mutableListOf<Int>()
        vm.player.on(PlayerEvent.AdScheduled::class) { scheduled += it.numberOfAds }
        controller.start().resume().visible()
        waitUntil { vm.player.isPlaying }

        // The title's space is expected percent-encoded as %20, and live is 0 for this episode.
        assertEquals("https://ads.invalid/vast?content=ep-1-1&title=The%20Lighthouse&live=0", vm.uiState.value.adTagUrl)
        assertEquals(listOf(1), scheduled)
    }
}
