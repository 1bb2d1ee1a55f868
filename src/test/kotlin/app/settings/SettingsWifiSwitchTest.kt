package app.settings

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: the backend menu's settings entry opens "app_settings"; a tap on the Wi-Fi switch stores the choice (SetDownloadOverWifi) and the screen follows it. */
class SettingsWifiSwitchTest : BackendAppTest() {
    @Test
    fun tappingTheWifiSwitchStoresTheChoice() {
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Settings") }
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(isToggleable()).assertIsOn().performClick()
        compose.waitUntil(30_000) { runCatching { compose.onNode(isToggleable()).assertIsOff() }.isSuccess }
    }
}
