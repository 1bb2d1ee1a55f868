package mobile.feature.player.brightcove

import mobile.app.BackendAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * A live channel (started from its programme page) that played when the connection dropped goes back to the live edge on
 * reconnect, not to its stale place.
 */
class PlayerLiveReconnectTest : BackendAppTest() {
    @Test
    fun liveChannelReturnsToTheLiveEdgeOnReconnect() {
        network(validated = true)
        signIn()
        startWatchingLiveChannel()
        val vm = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, startedActivity()).setup().get().getPlayerViewModel()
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
