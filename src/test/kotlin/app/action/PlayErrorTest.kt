package app.action

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 34's error path: when the access check cannot fetch the subscription (the backend is gone), Play shows the error dialog (no internet, when
 * the device is offline), no player. */
class PlayErrorTest : BackendAppTest() {
    @Test
    fun aFailedSubscriptionFetchShowsTheErrorDialog() {
        signIn()
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/movie-1"))).setup().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        // Play shows before the movie loads, and plays only the loaded movie (currentAsset): wait for both before the backend goes.
        compose.waitUntil(60_000) { shown("Play") && viewModel.currentAsset.value?.id == "movie-1" }
        backend.stop()
        compose.onNodeWithText("Play").performClick()
        // The device has no validated network here (the app shows it offline), so the lost connection's dialog comes, not the generic one.
        compose.waitUntil(60_000) { shown("No internet error description") }
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<Mobile1001Application>()).nextStartedActivity)
    }
}
