package app.settings

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import app.api.TopLevelNavigationItem
import app.auth.password.AccountRig
import app.content.pipeline.RepositoryGateway
import app.coroutines.flow.AppPreferences
import app.utils.TaggedHolder
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The settings tab's download-over-Wi-Fi switch (job 28): a tap stores the choice (SetDownloadOverWifi) and the screen follows it. */
@RunWith(RobolectricTestRunner::class)
class SettingsWifiSwitchTest : AccountRig() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun tappingTheWifiSwitchStoresTheChoice() {
        val vm = SettingsViewModel(PreferencesSource(preferences), TaggedHolder(config, 21), RepositoryGateway(accounts, 4))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AppSettingsScreen(TopLevelNavigationItem("Settings", page = Page.EMPTY, route = "app_settings"), {}, MutableStateFlow(null), {}, MutableStateFlow(null), {}, vm)
        }
        idleUntil { !vm.uiState.value.isLoading && vm.uiState.value.downloadOnlyOnWifi }
        compose.onNode(isToggleable()).performClick()
        idleUntil { !vm.uiState.value.downloadOnlyOnWifi }
        assertFalse(nextOf(preferences.downloadWifiOnlyFlow))
    }
}
