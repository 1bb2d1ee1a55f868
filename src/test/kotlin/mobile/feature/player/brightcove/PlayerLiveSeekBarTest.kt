package mobile.feature.player.brightcove

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import api.request.ApiClient
import app.account.AccountRepository
import app.cast.playback.AppComponent
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.LiveMedia
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Media
import app1001.common.domain.model.Program
import app1001.common.domain.model.StreamDetails
import backend.BackendServer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import mobile.app.AppStartTest
import mobile.app.Mobile1001Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import time.EpochTimeProvider
import java.time.Duration

/** Job 36 on the player Activity's screen: a live channel's seek bar time-shifts it within its window. */
class PlayerLiveSeekBarTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = BackendServer().apply { start() }

    @After
    fun stop() = backend.stop()

    private fun waitUntil(done: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun play(media: Media): BitmovinPlayerActivity {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val store = LocalUserAuthDataSourceImpl(app, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider())
        runBlocking {
            store.setTestingEnv("secret", "app-key", backend.baseUrl)
            val number = "+971507777777"
            val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
            api.requestOtp(number)
            val accounts = (app.generatedComponent() as AppComponent).storageHelperProvider.get() as AccountRepository
            accounts.loginWithMagicLink(api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!).getOrThrow()
        }
        val activity = Robolectric.buildActivity(BitmovinPlayerActivity::class.java,
            Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", media)).setup().get()
        waitUntil { activity.getPlayerViewModel().player.isPlaying }
        return activity
    }

    @Test
    fun liveSeekBarTimeShiftsTheChannelWithinItsWindow() {
        val channel = Program("live-1", liveStatus = LiveStatus.LIVE_ACTIVE,
            hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/live-1/live.m3u8"))
        val player = play(LiveMedia(channel)).getPlayerViewModel().player
        // The seek bar reads the player once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()

        // The window is 40 s (maxTimeShift -40): 10 s into it is 30 s behind the live edge.
        compose.onNodeWithTag("player_screen_seek_bar").performSemanticsAction(SemanticsActions.SetProgress) { it(10f) }
        assertEquals(-30.0, player.timeShift, 0.001)
    }
}
