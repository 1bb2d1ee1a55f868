/*
 * Drives ConnectivityMonitor and VpnMonitor through Robolectric's shadow ConnectivityManager. The
 * tests set capabilities on the shadow's active network, then either read the status directly or
 * call the network callbacks the monitors register. The flow tests collect in an async coroutine
 * inside runBlocking, wait for the callback to appear, then fire each event by hand.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.cachedata.ConnectedNetwork
import app.cachedata.DisconnectedNetwork
import app.cachedata.NetworkStatus
import app.cachedata.NetworkType
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Connectivity, slow-network and VPN detection on the system's connectivity service. */
@RunWith(RobolectricTestRunner::class)
class ConnectivityMonitorTest {
    private val cm = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The !! assumes the shadow service already reports an active network. Every capability set in
     * these tests is attached to that network.
     */
    private val active: Network get() = cm.activeNetwork!!

    /**
     * Builds capabilities with one transport plus internet. Validation is added unless turned off,
     * and a downstream bandwidth only when downKbps is positive, so downKbps 0 leaves the
     * bandwidth unset.
     */
    private fun caps(transport: Int, validated: Boolean = true, downKbps: Int = 0): NetworkCapabilities =
        ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(transport)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            if (validated) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            if (downKbps > 0) shadowOf(it).setLinkDownstreamBandwidthKbps(downKbps)
        }

    private suspend fun awaitCallback() {
        // The monitors register their callback only once collection starts. On runBlocking's
        // single thread, yielding lets the async collector run until it has registered.
        while (shadowOf(cm).networkCallbacks.isEmpty()) yield()
    }

    @Test
    fun statusFollowsTransportValidationAndBandwidth() {
        val monitor = ConnectivityMonitor(cm)
        shadowOf(cm).setNetworkCapabilities(active, caps(NetworkCapabilities.TRANSPORT_WIFI))
        assertEquals(ConnectedNetwork(NetworkType.WIFI, false), monitor.currentState(cm))
        shadowOf(cm).setNetworkCapabilities(active, caps(NetworkCapabilities.TRANSPORT_CELLULAR, downKbps = 800))
        // Cellular at 800 kbps downstream reports slow (true). The Wi-Fi capabilities above had no
        // bandwidth set and reported not slow.
        assertEquals(ConnectedNetwork(NetworkType.MOBILE, true), monitor.currentState(cm))
        // A network that has internet but is not validated (captive portal) counts as offline.
        shadowOf(cm).setNetworkCapabilities(active, caps(NetworkCapabilities.TRANSPORT_WIFI, validated = false))
        assertEquals(DisconnectedNetwork, monitor.currentState(cm))
        // The state still reads MOBILE, the type of the last connected result, so the disconnected
        // result did not overwrite it.
        assertEquals(NetworkType.MOBILE, monitor.state.value)
    }

    @Test
    fun networkStateReportsChangesOnceAndUnregistersWhenCollectionStops() = runBlocking {
        val monitor = ConnectivityMonitor(cm)
        shadowOf(cm).setNetworkCapabilities(active, caps(NetworkCapabilities.TRANSPORT_WIFI))
        // take(3) ends collection after three reported statuses, and ending collection is what the
        // unregister check below relies on.
        val seen = async { monitor.networkState.take(3).toList() }
        awaitCallback()
        val callback = shadowOf(cm).networkCallbacks.single()
        // The same status again is not reported; a slow link and a lost network are.
        callback.onCapabilitiesChanged(active, caps(NetworkCapabilities.TRANSPORT_WIFI))
        callback.onCapabilitiesChanged(active, caps(NetworkCapabilities.TRANSPORT_WIFI, downKbps = 500))
        callback.onLost(active)
        assertEquals(
            listOf<NetworkStatus>(ConnectedNetwork(NetworkType.WIFI, false), ConnectedNetwork(NetworkType.WIFI, true), DisconnectedNetwork),
            seen.await(),
        )
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
    }

    @Test
    fun vpnIsDetectedOnTheActiveNetworkAndReportedOnChange() = runBlocking {
        shadowOf(cm).setNetworkCapabilities(active, caps(NetworkCapabilities.TRANSPORT_WIFI))
        assertFalse(VpnMonitor.isVpnActive(cm))
        val monitor = VpnMonitor(cm)
        val first = async { monitor.vpnActiveFlow.first() }
        awaitCallback()
        // The VPN transport is set on the active network before onAvailable fires, so handling
        // that event sees it and first() completes with true.
        shadowOf(cm).setNetworkCapabilities(active, caps(NetworkCapabilities.TRANSPORT_VPN))
        shadowOf(cm).networkCallbacks.single().onAvailable(active)
        assertTrue(first.await())
    }
}
