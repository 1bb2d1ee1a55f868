package mobile.feature.player.brightcove

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.LiveMedia
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Program
import app1001.common.domain.model.StreamDetails
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Job 36: a live channel that played when the connection dropped goes back to the live edge on reconnect, not to its stale place. */
class PlayerLiveReconnectTest : BackendAppTest() {
    @Test
    fun liveChannelReturnsToTheLiveEdgeOnReconnect() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        network(validated = true)
        signIn()
        val channel = Program("live-1", liveStatus = LiveStatus.LIVE_ACTIVE,
            hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/live-1/live.m3u8"))
        val vm = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", LiveMedia(channel))).setup().get()
            .getPlayerViewModel()
        val player = vm.player
        waitUntil { player.isPlaying }
        player.timeShift(-30.0)

        network(validated = false)
        waitUntil { !vm.uiState.value.networkAvailable }
        player.pause()
        network(validated = true)
        waitUntil { player.isPlaying }
        assertTrue(player.isPlaying)
        assertEquals(0.0, player.timeShift, 0.0)
    }
}
