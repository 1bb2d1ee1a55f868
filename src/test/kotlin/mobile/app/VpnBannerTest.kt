package mobile.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.action.MainViewModel
import app.api.TopLevelNavigationItem
import app.splash.SplashAction
import app.splash.SplashViewModel
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tv.app1001.android.R

/** Job 9 from the start: on a VPN network the main screen shows the VPN error bar once the configuration blocks VPN connections. */
class VpnBannerTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun vpnBarShowsOnlyWhenTheConfigurationBlocksVpn() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        })
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
        val models = ViewModelProvider(activity)
        models[SplashViewModel::class.java].state.update { it.copy(requestCompleted = true) }
        models[SplashViewModel::class.java].handle(SplashAction)
        val home = TopLevelNavigationItem("Home", page = Page(id = "home", template = Page.Template.MODULAR), route = "page/home")
        val more = TopLevelNavigationItem("More", page = Page(id = "more", template = Page.Template.MORE), route = "more")
        val state = models[MainViewModel::class.java].applicationStateFlow
        state.update { it.copy(applicationStatus = ApplicationStatus.ACTIVE, startingNavigationMenu = home, navigationMenus = listOf(home, more)) }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("More").fetchSemanticsNodes().isNotEmpty() }
        val bar = activity.getString(R.string.vpnErrorMessageTitle)
        assertTrue(compose.onAllNodesWithText(bar).fetchSemanticsNodes().isEmpty())

        state.update { it.copy(blockVPNConnection = true) }
        compose.waitUntil(20_000) { compose.onAllNodesWithText(bar).fetchSemanticsNodes().isNotEmpty() }
    }
}
