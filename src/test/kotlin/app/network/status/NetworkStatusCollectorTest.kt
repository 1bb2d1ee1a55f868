/*
 * Runs NetworkStatusCollector under the coroutine test scheduler. One status state and one banner
 * state are shared across every call, and the banner is checked at exact virtual times around the
 * 5 000 ms mark.
 */
package app.network.status

import androidx.compose.runtime.mutableStateOf
import connectivity.ConnectionStatus
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The connectivity banner: offline stays, slow and restored clear themselves after 5 s. */
class NetworkStatusCollectorTest {
    /**
     * Shared by every collector a test builds, so each run sees what the previous one left. Status
     * starts Online and the banner starts empty.
     */
    private val status = mutableStateOf(NetworkStatus.Online)
    private val banner = mutableStateOf<ConnectionStatus?>(null)

    private fun collector(target: NetworkStatus) = NetworkStatusCollector(target, status, banner)

    @Test
    fun restoredIsShownOnlyAfterAnOutageAndForFiveSeconds() = runTest {
        collector(NetworkStatus.Offline).run()
        assertEquals(ConnectionStatus.Offline, banner.value)
        // Online after Offline waits out its timer, so it runs in a launched coroutine. runCurrent
        // advances it up to that wait without moving virtual time.
        launch { collector(NetworkStatus.Online).run() }
        runCurrent()
        assertEquals(ConnectionStatus.Restored, banner.value)
        // After 4 999 ms the banner is still shown. Two more milliseconds pass the 5 000 ms mark
        // and clear it.
        advanceTimeBy(4_999)
        assertEquals(ConnectionStatus.Restored, banner.value)
        advanceTimeBy(2)
        assertNull(banner.value)
        assertEquals(NetworkStatus.Online, status.value)
        // Online again while online clears at once, with no "restored" banner.
        banner.value = ConnectionStatus.Offline
        collector(NetworkStatus.Online).run()
        assertNull(banner.value)
    }

    @Test
    fun slowClearsItselfWhileOfflineStays() = runTest {
        launch { collector(NetworkStatus.Slow).run() }
        runCurrent()
        assertEquals(ConnectionStatus.Slow, banner.value)
        advanceTimeBy(5_001)
        assertNull(banner.value)
        collector(NetworkStatus.Offline).run()
        advanceTimeBy(60_000)
        assertEquals(ConnectionStatus.Offline, banner.value)
    }
}
