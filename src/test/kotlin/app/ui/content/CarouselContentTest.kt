package app.ui.content

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.cachedata.ConnectedNetwork
import app.cachedata.DisconnectedNetwork
import app.cachedata.NetworkStatus
import app.cachedata.NetworkType
import app.theme2.ContentTabBar
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's connectivity banner: offline stays up, the way back shows "restored" for five seconds, then nothing. */
@RunWith(RobolectricTestRunner::class)
class CarouselContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun offlineThenRestoredForFiveSeconds() {
        val status = mutableStateOf<NetworkStatus>(ConnectedNetwork(NetworkType.WIFI, false))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { CarouselContent(status.value, null) }
        }
        compose.onNodeWithText("Connection offline browsing").assertDoesNotExist()
        status.value = DisconnectedNetwork
        compose.onNodeWithText("Connection offline browsing").assertExists()
        compose.mainClock.autoAdvance = false
        status.value = ConnectedNetwork(NetworkType.MOBILE, false)
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("Connection restored browsing").assertExists()
        compose.mainClock.advanceTimeBy(5_000)
        compose.onNodeWithText("Connection restored browsing").assertDoesNotExist()
    }
}
