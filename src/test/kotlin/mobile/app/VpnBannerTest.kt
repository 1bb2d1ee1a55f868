package mobile.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tv.app1001.android.R

/**
 * From the start: on a VPN network the main screen shows the VPN error bar when the backend's configuration blocks VPN
 * connections, and hides it after the configuration's errorBarDisableAfter seconds.
 */
class VpnBannerTest : BackendAppTest() {
    @Test
    fun vpnBarShowsWhenTheConfigurationBlocksVpnAndHidesAfterItsSeconds() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        })
        putData("configuration", "vpn", Json.parseToJsonElement("""{"blockConnections": true, "errorBarDisableAfter": 4}"""))
        pointAppAtBackend()
        startMain()
        compose.waitUntil(20_000) { shown(app.getString(R.string.vpnErrorMessageTitle)) }
        compose.waitUntil(20_000) { !shown(app.getString(R.string.vpnErrorMessageTitle)) }
    }
}
