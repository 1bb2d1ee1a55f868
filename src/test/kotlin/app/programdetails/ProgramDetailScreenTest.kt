package app.programdetails

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import app.auth.password.ContentRig
import app.content.pipeline.AccountGateway
import app.content.pipeline.TrailerSource
import app.theme2.ContentTabBar
import app1001.common.domain.model.cms.Page
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The programme route's screen (job 14) over its view model and stubs/backend: the route's channel and programme times, play. */
@RunWith(RobolectricTestRunner::class)
class ProgramDetailScreenTest : ContentRig() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theRoutesChannelShowsWithTheProgrammesTimesAndPlays() {
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        val args = mapOf("channelId" to "live-1", "programId" to "p-1", "start" to 3_600_000L, "end" to 7_200_000L)
        val vm = ProgramRouteViewModel(Dispatchers.IO, SavedStateHandle(args), AccountGateway(accounts, 3), TrailerSource(repository))
        var plays = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { ProgramDetailScreen(MutableStateFlow(0), Page.EMPTY, {}, {}, {}, {}, { plays++ }, {}, true, {}, {}, MutableStateFlow(null), vm) }
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Stub News 24").fetchSemanticsNodes().isNotEmpty() }
        val time = SimpleDateFormat("H:mm", Locale.ROOT)
        compose.onNodeWithText(time.format(3_600_000L) + " - " + time.format(7_200_000L)).assertExists()
        compose.onNodeWithText("Play").performClick()
        assertEquals(1, plays)
    }
}
