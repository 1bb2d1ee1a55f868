package app.download.screen

import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * From the start: a movie's download asked for on its detail page goes to the download service the manifest
 * names for its intent, shows in the downloads route, and deleting it there has the service remove it.
 */
class DownloadsRouteTest : BackendAppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/$path"))
    private fun rows() = compose.onAllNodesWithContentDescription("Download").fetchSemanticsNodes().size

    /** Android's part: waits for the app's service intents and starts, for each, the service its manifest names. */
    private fun deliverServiceIntents() {
        compose.waitUntil(30_000) { shadowOf(app).peekNextStartedService() != null }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val service = Class.forName(app.packageManager.resolveService(intent, 0)!!.serviceInfo.name) as Class<Service>
            Robolectric.buildService(service, intent).create().startCommand(0, 1).destroy()
        }
    }

    @Test
    fun aDownloadShowsInTheDownloadsRouteAndDeleteRemovesIt() {
        pointAppAtBackend()
        // The host's network is up and validated, as the downloads' network requirement asks.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val activity = openMovie("Download")
        compose.onNodeWithText("Download").performClick()
        deliverServiceIntents()

        activity.newIntent(link("downloads"))
        compose.waitUntil(30_000) { rows() == 1 }
        compose.onNodeWithText("The Long Road").assertExists()
        compose.onNodeWithContentDescription("Download").performClick()
        compose.onNodeWithText("Yes").performClick()
        deliverServiceIntents()
        compose.waitUntil(30_000) { rows() == 0 }
    }
}
