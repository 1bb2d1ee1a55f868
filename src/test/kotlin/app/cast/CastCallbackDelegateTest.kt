/*
 * Builds the delegate over mutable states holding the primary listener and the fallback. The test
 * then swaps the primary mid-test and counts fallback runs, so it follows which listener the
 * delegate reads at each call.
 */
package app.cast

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The cast button's listener: the screen's current listener first, the screen's fallback only when it did not handle the check. */
class CastCallbackDelegateTest {
    /**
     * A listener whose onCastEnabled answers with the fixed handles flag; every other callback
     * does nothing.
     */
    private class Screen(private val handles: Boolean) : CastEventListener {
        override fun onSessionEnded(summary: CastSessionSummary) = Unit
        override fun onCastDeviceName(deviceName: String) = Unit
        override fun onCastStateChanged(state: Int) = Unit
        override fun onConnectionInfo(info: CastConnectionInfo) = Unit
        override fun onCastEnabled(isConnected: Boolean) = handles
    }

    @Test
    fun fallbackRunsOnlyWhenTheListenerDidNotHandleAConsumedCheck() {
        var fallbackRuns = 0
        val primary = mutableStateOf<CastEventListener>(Screen(handles = true))
        val delegate = CastCallbackDelegate(primary, mutableStateOf<(() -> Unit)?>({ fallbackRuns++ }))
        assertTrue(delegate.onCastEnabled(true))
        assertEquals(0, fallbackRuns)

        primary.value = Screen(handles = false)
        // When the check is unhandled with isConnected false, the delegate returns false and
        // leaves the fallback alone. With true it runs the fallback once and reports the check
        // handled.
        assertFalse(delegate.onCastEnabled(false))
        assertEquals(0, fallbackRuns)
        assertTrue(delegate.onCastEnabled(true))
        assertEquals(1, fallbackRuns)

        // No fallback: an unhandled check stays unhandled.
        assertFalse(CastCallbackDelegate(primary, mutableStateOf<(() -> Unit)?>(null)).onCastEnabled(true))
    }
}
