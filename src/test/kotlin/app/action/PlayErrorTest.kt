package app.action

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The error path: when the access check cannot fetch the subscription (the backend is gone), Play shows the error dialog (no internet, when
 * the device is offline), no player. */
class PlayErrorTest : BackendAppTest() {
    @Test
    fun aFailedSubscriptionFetchShowsTheErrorDialog() {
        signIn()
        openMovie("Play")
        backend.stop()
        compose.onNodeWithText("Play").performClick()
        // The device has no validated network here (the app shows it offline), so the lost connection's dialog comes, not the generic one.
        compose.waitUntil(60_000) { shown("No internet error description") }
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<Mobile1001Application>()).nextStartedActivity)
    }
}
