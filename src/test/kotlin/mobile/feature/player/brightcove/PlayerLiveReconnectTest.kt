package mobile.feature.player.brightcove

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Job 36: a live channel that played when the connection dropped goes back to the live edge on reconnect, not to its stale place. */
class PlayerLiveReconnectTest : BackendAppTest() {
    private val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun network(validated: Boolean) {
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            if (validated) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(cm).networkCallbacks.toList().forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
    }

    @Test
    fun liveChannelReturnsToTheLiveEdgeOnReconnect() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        network(validated = true)
        signIn()
        val channel = Program("live-1", liveStatus = LiveStatus.LIVE_ACTIVE,
            hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/live-1/live.m3u8"))
        val player = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", LiveMedia(channel))).setup().get()
            .getPlayerViewModel().player
        waitUntil { player.isPlaying }
        player.timeShift(-30.0)

        network(validated = false)
        player.pause()
        network(validated = true)
        waitUntil { player.isPlaying }
        assertTrue(player.isPlaying)
        assertEquals(0.0, player.timeShift, 0.0)
    }
}
