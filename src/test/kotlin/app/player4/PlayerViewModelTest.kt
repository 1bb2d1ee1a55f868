/*
 * Wires a real PlayerViewModel by hand against a local BackendServer, an in-memory Room database
 * and file-backed DataStores. The fields build one chain in order: auth store, database,
 * preferences, startup configuration, FavoriteRepository as the remote, then AuthRepositoryImpl on
 * top. Each test signs in when it needs an account, builds the view model for an episode, and
 * pumps the main looper with waitUntil until the player reports the expected state. The backend is
 * stopped and the database closed after every test.
 */
package app.player4

import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.request.ApiClient
import app.auth.FavoriteRepository
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.ContentRatingController
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.continuation.PushTokenProvider
import app.core.AppDependencies
import app.cast.playback.ValueWrapper
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.local.PreferenceStore
import app.media.MediaDependencies
import app.network.ConnectivityMonitor
import app.player3.PlaybackTokenUseCase
import app.player3.PlayerStateChange
import app.player3.UnknownErrorState
import app.utils.TaggedHolder
import app.vmap.VmapParser
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.data.local.mapper.LocalAssetMapper
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.Media
import app1001.common.domain.model.StreamDetails
import app1001.common.domain.model.device.DeviceInfo
import com.bitmovin.player.api.media.video.quality.VideoQuality
import backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefetch.AuthRepositoryImpl
import prefetch.ContentRepositoryFactory
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File

/** VOD playback through PlayerViewModel against stubs/backend (content token, then the source in the player) and its controls (live playback: the player tests that start it from its programme page). */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * The server starts as the field is created, so backend.baseUrl is ready for the fields and
     * helpers below.
     */
    private val backend = BackendServer().apply { start() }
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    /**
     * allowMainThreadQueries lets Room run queries on the test thread, which Room otherwise
     * refuses.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    private val preferences = AppPreferences(
        PreferenceDataStoreFactory.create { File(context.filesDir, "player-test.preferences_pb") }, db,
    )
    /**
     * Every DataStore here uses serializerOf, so reads give back the value handed in and writes
     * are dropped. The only value changed from EMPTY is skipNextEpisodeCountDownDelay = 10, which
     * viewModel() waits for and the next-episode test checks.
     */
    private val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.cms.ApplicationConfiguration.EMPTY.copy(skipNextEpisodeCountDownDelay = 10))) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.Branding.EMPTY)) { File(context.filesDir, "b") },
    )
    private val remote = FavoriteRepository(
        Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
        startup, noPush(), preferences, store, VmapParser(0), DeviceInfo(),
    )
    private val accounts = AuthRepositoryImpl(
        remote, store, LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup),
        remote, preferences, SubscriptionActionRouter(SubscriptionRepository(remote, preferences), 0),
        LocalAnalyticsDataSourceHelperImpl(context), context,
    )

    @After
    fun stop() { backend.stop(); db.close() }

    // No Firebase Messaging component under Robolectric; these paths never ask for a push token.
    private fun noPush(): PushTokenProvider {
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider
    }

    /**
     * readFrom ignores the stored bytes and returns empty, and writeTo writes nothing, so each
     * store holds the given value whatever is on disk.
     */
    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    /**
     * The episode's HLS URL points at the local backend under streams/<id>/master.m3u8, and the
     * episode is played as a one-item list.
     */
    private fun viewModel(id: String): PlayerViewModel {
        val episode = Episode(id = id, hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/$id/master.m3u8"))
        return viewModel(EpisodeMedia(episode, listOf(episode)))
    }

    private fun viewModel(media: Media): PlayerViewModel {
        // The view model reads the configuration once, when built; its DataStore publishes it from an IO thread.
        waitUntil { startup.appConfig.value?.skipNextEpisodeCountDownDelay == 10 }
        val pageMapper = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
        val config = ConfigRepository(Dispatchers.IO, startup, preferences, pageMapper, PageMapperHolder(pageMapper), remote)
        val tokens = PlaybackTokenUseCase(remote)
        // The media goes into the SavedStateHandle under KEY_ARG_MEDIA, the same key the activity
        // tests put in their Intent.
        return PlayerViewModel(
            AppDependencies(PreferencesRepository(config), TaggedHolder(config, 21), AccountGateway(accounts, 7), ValueWrapper(TaggedHolder(preferences, 6), 26), 27),
            MediaDependencies(tokens, null, null, null, null, 16),
            MediaDependencies(null, null, null, null, tokens, 15),
            ContentRepositoryFactory(
                ConnectivityMonitor(context.getSystemService(android.net.ConnectivityManager::class.java)!!),
                Dispatchers.IO, EpochTimeProvider(), null, context, DeviceInfo(),
            ),
            SavedStateHandle(mapOf("KEY_ARG_MEDIA" to media)),
            ContentRatingController(context, remote),
        )
    }

    /**
     * Tries up to 500 times: it idles the main looper, checks done, then sleeps 10 ms, which adds
     * up to about 5 seconds of sleeps. It returns silently when time runs out, so the assert after
     * each call is what fails.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Signs in as a user would: it points the auth store at the backend, requests an OTP, reads
     * the code the backend recorded in its outbox, verifies it to get a magic link, and logs in
     * through accounts with that link. getOrThrow fails the test if the login fails.
     */
    private fun signIn() = runBlocking {
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        val number = "+971507777777"
        val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
        api.requestOtp(number)
        accounts.loginWithMagicLink(api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!).getOrThrow()
    }

    @Test
    fun freeEpisodePlaysWithItsTokenAndAPremiumOneIsRefusedWithoutSubscription() {
        signIn()

        // ep-1-1 is expected to play with the signed-in account alone and to leave a non-empty
        // authorization token in the UI state.
        val free = viewModel("ep-1-1")
        waitUntil { free.player.isPlaying }
        assertEquals("${backend.baseUrl}streams/ep-1-1/master.m3u8", free.player.source!!.config.url)
        assertTrue(free.player.isPlaying)
        assertTrue(free.uiState.value.authorizationToken.isNotEmpty())

        // The screen's controls come through the event bus.
        free.eventHub.eventBus.post(PlayerStateChange.MuteStateChange)
        // Posting MuteStateChange is expected to stop playback here, and the same event further
        // down resumes it.
        waitUntil { !free.player.isPlaying }
        assertFalse(free.player.isPlaying)
        // The visibility is captured first so the wait below can detect a flip in either
        // direction.
        val controls = free.uiState.value.mediaControlVisibility
        free.eventHub.eventBus.post(PlayerStateChange.ControlStateChange)
        waitUntil { free.uiState.value.mediaControlVisibility != controls }
        assertEquals(!controls, free.uiState.value.mediaControlVisibility)
        free.eventHub.eventBus.post(PlayerStateChange.MuteStateChange)
        waitUntil { free.player.isPlaying }
        assertTrue(free.player.isPlaying)

        // Without a subscription, ep-1-2 is expected to end in UnknownErrorState with no source
        // set on the player.
        val premium = viewModel("ep-1-2")
        waitUntil { premium.loadingState.value === UnknownErrorState.INSTANCE }
        assertEquals(UnknownErrorState.INSTANCE, premium.loadingState.value)
        assertNull(premium.player.source)
    }

    @Test
    fun qualityOptionsNeedBothSidesOfATierAndDropSmallOnes() {
        // No sign-in here: the qualities are fed straight to onQualitiesLoaded, and the test never
        // waits for playback.
        val vm = viewModel("ep-1-1")
        vm.onQualitiesLoaded(listOf(
            VideoQuality("wide", width = 3840, height = 1600), VideoQuality("hd", width = 1280, height = 720),
            VideoQuality("tall", width = 1080, height = 1920), VideoQuality("fhd", width = 1920, height = 1080),
            VideoQuality("sd", width = 640, height = 360),
        ))
        // The expected labels pair 1080x1920 with 480p and 3840x1600 with 2K, and 640x360 gets no
        // entry. The order is neither by width nor by height.
        assertEquals(
            listOf("480p" to "tall", "2K" to "wide", "1080p" to "fhd", "720p" to "hd"),
            vm.uiState.value.qualityTracks.map { it.first to it.second.id },
        )
    }

    @Test
    fun nextEpisodeButtonWaitsForTheCreditsAndNextEpisodePlaysWithItsOwnToken() {
        signIn()
        // Unlike the first test, a voucher subscription query runs before playback, and ep-1-2 is
        // then expected to load.
        runBlocking { SubscriptionQueryRouter(SubscriptionRepository(remote, preferences), 0).querySubscriptionTeachingRequest("VOUCHER-30").getOrThrow() }
        val (first, second) = listOf("ep-1-1", "ep-1-2").map { Episode(id = it, hlsStreamingDetails = StreamDetails(streamUrl = "${backend.baseUrl}streams/$it/master.m3u8")) }
        val vm = viewModel(EpisodeMedia(first, listOf(first, second)))
        waitUntil { vm.player.isPlaying }
        // 10 comes from the skipNextEpisodeCountDownDelay served by the startup DataStore.
        assertEquals(10, vm.remainingTimeToShowSkipIntro)
        vm.startPeriodicCheck()
        // One looper idle after startPeriodicCheck lets its first pass run before the visibility
        // assert.
        shadowOf(Looper.getMainLooper()).idle()
        // Without a credit_begin cue point the button stays hidden from the start.
        assertFalse(vm.uiState.value.nextEpisodeButtonVisibility)

        // The next-episode control loads the following episode, which fetches its own token.
        val token = vm.uiState.value.authorizationToken
        vm.eventHub.eventBus.post(PlayerStateChange.QualityStateChange)
        waitUntil { vm.player.source?.config?.url?.contains("ep-1-2") == true }
        assertEquals("${backend.baseUrl}streams/ep-1-2/master.m3u8", vm.player.source!!.config.url)
        assertTrue(vm.uiState.value.authorizationToken.isNotEmpty() && vm.uiState.value.authorizationToken != token)
    }
}
