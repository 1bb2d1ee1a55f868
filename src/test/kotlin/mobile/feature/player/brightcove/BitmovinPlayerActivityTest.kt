package mobile.feature.player.brightcove

import mobile.app.AppStartTest
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.request.ApiClient
import app.account.AccountRepository
import app.cast.playback.AppComponent
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.StreamDetails
import backend.BackendServer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import mobile.app.Mobile1001Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import time.EpochTimeProvider

/** Job 34: the play action's intent starts the player Activity, which plays the episode through the graph's PlayerViewModel; back closes it. */
class BitmovinPlayerActivityTest : AppStartTest() {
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

    @Test
    fun thePlayIntentPlaysTheEpisodeAndBackClosesThePlayer() {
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
        val url = "${backend.baseUrl}streams/ep-1-1/master.m3u8"
        val episode = Episode(id = "ep-1-1", hlsStreamingDetails = StreamDetails(streamUrl = url))
        val intent = Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", EpisodeMedia(episode, listOf(episode)))

        val activity = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, intent).setup().get()
        val player = activity.getPlayerViewModel().player
        waitUntil { player.isPlaying }
        assertEquals(url, player.source!!.config.url)
        assertTrue(player.isPlaying)

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
