/*
 * Renders the maintenance screen and the init-error screen in bare activities with fixed inputs
 * and records what each reports through its callback. Unplanned maintenance must show its tagged
 * screen and report a single app_launch. The error screen, given a MAINTENANCE status, must show
 * the generic error title and retry with ERROR.
 */
package app.startup.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.api.ApplicationState
import app.theme2.ContentTabBar
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.mika.Maintenance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import localization.Localization
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.app1001.android.R

/** The start's maintenance and init-error routes. */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    /**
     * An empty rule: show() builds each activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    // Each test ends idle: Robolectric drops the main looper's messages between tests, and a dropped
    // dispatch leaves Compose's process-wide AndroidUiDispatcher.Main never dispatching again.
    @After
    fun idle() = compose.waitForIdle()

    /**
     * Builds a fresh activity with the content inside ContentTabBar and returns the activity so a
     * test can read its string resources.
     */
    private fun show(content: @Composable () -> Unit) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent { ContentTabBar(content = content) } }

    @Test
    fun unplannedMaintenanceShowsItsScreenAndReportsTheAppLaunch() {
        val viewed = mutableListOf<Any?>()
        // A one-value flow of enabled maintenance in mode 'unexpected'; the callback records each
        // value it reports.
        show { MaintenanceScreen(flowOf(Maintenance(mode = "unexpected", enabled = true))) { viewed += it } }
        // Lets the flow be collected and the screen composed before the tag check.
        compose.waitForIdle()
        compose.onNodeWithTag("unexpected_maintenance_screen").assertExists()
        // Exactly one reported value, so the launch is reported once.
        assertEquals(listOf("app_launch"), viewed)
    }

    @Test
    fun maintenanceStatusOnTheErrorRouteIsTheGenericErrorAndRetriesAsError() {
        // Apart from the MAINTENANCE status, the positional arguments are plain empty, false or
        // default values.
        val state = ApplicationState(
            "en", ApplicationStatus.MAINTENANCE, emptyMap(), Localization.DEFAULT, null, emptyList(), emptyList(), emptyList(),
            false, false, "", "", true, SpecialPagesEntries(), false, 0L, false, "", "", "",
        )
        val retried = mutableListOf<Any?>()
        val activity = show { InitErrorScreen(MutableStateFlow(state), { retried += it }, false) }
        // The title comes from the activity's resources, so the check follows whatever
        // genericErrorTitle holds.
        compose.onNodeWithText(activity.getString(R.string.genericErrorTitle)).assertExists()
        compose.onNodeWithTag("app_init_error_screen_retry").performClick()
        // The retry reports ERROR, not the MAINTENANCE status the screen was given.
        assertEquals(listOf(ApplicationStatus.ERROR), retried)
    }
}
