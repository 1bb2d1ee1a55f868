package mobile.feature.player.brightcove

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
import mobile.app.AppStartTest
import mobile.app.Mobile1001Application
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import time.EpochTimeProvider

/** Job 18: leaving the player (its Activity stops) saves the watch position to the backend's continue watching. */
class PlayerStopBookmarkTest : AppStartTest() {
    private val backend = BackendServer().apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun stoppingThePlayerSavesThePositionOfTheEpisode() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val store = LocalUserAuthDataSourceImpl(app, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider())
        val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
        runBlocking {
            store.setTestingEnv("secret", "app-key", backend.baseUrl)
            api.requestOtp("+971507777777")
            val accounts = (app.generatedComponent() as AppComponent).storageHelperProvider.get() as AccountRepository
            accounts.loginWithMagicLink(api.verifyTelecomOtp("+971507777777", backend.outbox.lastCodeFor("+971507777777")!!, true).magicLink!!).getOrThrow()
        }
        val episode = Episode(id = "ep-1-1", hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/ep-1-1/master.m3u8"))
        val intent = Intent(app, BitmovinPlayerActivity::class.java).putExtra("KEY_ARG_MEDIA", EpisodeMedia(episode, listOf(episode)))
        val controller = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, intent).setup()
        val player = controller.get().getPlayerViewModel().player
        repeat(2000) { if (!player.isPlaying) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        player.seek(120.0)

        controller.pause().stop()
        var saved: Int? = null
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            saved = saved ?: runBlocking { api.getContinueWatching() }.data.firstOrNull { it.contentId == "ep-1-1" }?.progressInSeconds
            if (saved == null) Thread.sleep(20)
        }
        assertTrue("saved $saved", saved in 120..125)
    }
}
