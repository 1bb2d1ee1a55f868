package app.main.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import androidx.navigation.compose.composable
import app.api.ApplicationState
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.device.AppInfo
import localization.Localization
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Once the splash is over, the loaded application status picks the start graph's screen. */
@RunWith(RobolectricTestRunner::class)
class StatusNavigationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun routeAfterSplash(status: ApplicationStatus, onMainReady: () -> Unit = {}): String? {
        val state = ApplicationState(
            "en", status, emptyMap(), Localization.DEFAULT, null, emptyList(), emptyList(), emptyList(),
            false, false, "", "", true, SpecialPagesEntries(), false, 0L, false, "", "", "",
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph("splash") {
                composable("splash") {}
                composable("main") {}
                composable("maintenance") {}
                composable("init-error?status={applicationStatus}") {}
            }
        }
        activity.setContent {
            MainScreenContent.MainNavigationHost(nav, state, true, AppInfo(applicationId = "app"), false, onMainReady) {}
        }
        compose.waitForIdle()
        return nav.currentDestination?.route
    }

    @Test
    fun statusDecidesTheScreenAfterTheSplash() {
        assertEquals("maintenance", routeAfterSplash(ApplicationStatus.MAINTENANCE))
        assertEquals("init-error?status={applicationStatus}", routeAfterSplash(ApplicationStatus.OFFLINE))
        var ready = 0
        assertEquals("main", routeAfterSplash(ApplicationStatus.ACTIVE) { ready++ })
        assertEquals(1, ready)
    }
}
