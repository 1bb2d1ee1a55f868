/*
 * Creates the cast button through MediaRouteViewFactory and taps it. It then runs a second factory
 * on the same button as an update and taps again, recording each onCastEnabled argument per
 * screen.
 */
package app.cast

import android.view.ContextThemeWrapper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

/** The cast button the factory makes asks the screen's listener on a tap; an update hands it the screen's new listener. */
@RunWith(RobolectricTestRunner::class)
class MediaRouteViewFactoryTest {
    /**
     * Records every isConnected it is asked with and answers with handles.
     */
    private class Screen(val handles: Boolean) : CastEventListener {
        val checks = mutableListOf<Boolean>()
        override fun onSessionEnded(summary: CastSessionSummary) = Unit
        override fun onCastDeviceName(deviceName: String) = Unit
        override fun onCastStateChanged(state: Int) = Unit
        override fun onConnectionInfo(info: CastConnectionInfo) = Unit
        override fun onCastEnabled(isConnected: Boolean): Boolean { checks += isConnected; return handles }
    }

    @Test
    fun tapGoesToTheScreenListenerAndUpdateSwapsIt() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        val first = Screen(handles = true)
        // Invoking the factory with a Context builds a new CastButtonView wired to first; the tap
        // passes false.
        val button = MediaRouteViewFactory(LayoutDirection.Ltr, CastCallbackDelegate(mutableStateOf(first), mutableStateOf(null)), 0)(context) as CastButtonView
        assertTrue(button.performClick())
        assertEquals(listOf(false), first.checks)

        val second = Screen(handles = true)
        // Invoking a factory with the existing button updates it in place; later taps go to
        // second, and first receives nothing more.
        MediaRouteViewFactory(LayoutDirection.Rtl, CastCallbackDelegate(mutableStateOf(second), mutableStateOf(null)), 1)(button)
        button.performClick()
        assertEquals(1, first.checks.size)
        assertEquals(listOf(false), second.checks)
    }
}
