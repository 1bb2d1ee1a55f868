/*
 * Builds SplashViewModel over real repositories on an in-memory Room database, a test backend
 * server and startup stores whose reads are fixed per test. The first test starts with only an
 * intro cached, waits for the remote configuration and account sync, then shows SplashOverlay
 * until its callback runs. The second test caches configuration, Mika settings and branding, so
 * the state is complete as soon as the view model is made, and the branding splash file replaces
 * the configured intro.
 */
package app.splash

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.theme2.ContentTabBar
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.FavoriteRepository
import app.cms.navigation.ConfigRepository
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.SubscriptionActionRouter
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.local.PreferenceStore
import app.vmap.VmapParser
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.data.local.mapper.LocalAssetMapper
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.CustomIntro
import app1001.common.domain.model.mika.Video
import app1001.common.domain.model.mika.MikaConfigurationResponse
import backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefetch.AuthRepositoryImpl
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File

/** The splash applies the cached or the remotely loaded configuration and branding, syncs the account, and is left once its intro has ended. */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    /**
     * An empty rule: each test builds its own activity and content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * A data store whose reads always yield `empty` and whose writes put nothing in the file. Each
     * name gives the store its own file under filesDir.
     */
    private fun <T> store(empty: T, name: String) = DataStoreFactory.create(object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }) { File(context.filesDir, name) }

    /**
     * Runs the main looper's queued work about every 20 ms until the condition holds or 60 seconds
     * pass. It does not fail on timeout; the assertions that follow do.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /**
     * Started on construction, so each test instance gets its own server; stop() shuts it down and
     * closes the database.
     */
    private val backend = BackendServer().apply { start() }
    /**
     * allowMainThreadQueries keeps Room from throwing when the database is queried on the main
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() { backend.stop(); db.close() }

    /**
     * Assembles the dependency chain over the given startup repository: preferences, auth pointed
     * at the test backend, the remote repository, accounts and configuration. One
     * PreferencesRepository fills both configuration slots of SplashViewModel.
     */
    private fun splashOf(startup: AppStartupRepository): SplashViewModel {
        val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "s.preferences_pb") }, db)
        val auth = LocalUserAuthDataSourceImpl(context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider())
        runBlocking { auth.setTestingEnv("secret", "app-key", backend.baseUrl) }
        // Reads Unsafe's singleton by reflection so that allocateInstance can create a
        // PushTokenProvider without running its constructor.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val remote = FavoriteRepository(
            Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(), startup,
            unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider, preferences, auth, VmapParser(0), DeviceInfo(),
        )
        val accounts = AuthRepositoryImpl(
            remote, auth, LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup), remote, preferences,
            SubscriptionActionRouter(SubscriptionRepository(remote, preferences), 0), LocalAnalyticsDataSourceHelperImpl(context), context,
        )
        val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
        val config = PreferencesRepository(ConfigRepository(Dispatchers.IO, startup, preferences, pages, PageMapperHolder(pages), remote))

        return SplashViewModel(config, RepositoryGateway(accounts, 4), config)
    }

    @Test
    fun loadsConfigurationAndBrandingThenLeavesAfterTheAnimation() {
        // Only the intro file is cached, while the Mika configuration and branding start empty, so
        // the app name must come from the backend.
        val startup = AppStartupRepository(
            Dispatchers.IO, store(ApplicationConfiguration(introFileAndroid = "intro.json"), "a"),
            store(MikaConfigurationResponse.EMPTY, "m"), store(emptyMap<String, String>(), "d"), store(Branding.EMPTY, "b"),
        )
        val viewModel = splashOf(startup)
        // The appName check makes sure the remote configuration has actually been stored, not only
        // that loading finished.
        idleUntil { viewModel.state.value.isDataLoaded && viewModel.state.value.requestCompleted && startup.mikaConfigState.value.appName != "" }
        val state = viewModel.state.value
        assertEquals("Stub TV", startup.mikaConfigState.value.appName) // the remote configuration was fetched and stored
        assertEquals("intro.json", state.introLottieUrl) // no branding splash file: the configured intro
        // A custom intro without a branding splash animation, which has not yet run.
        assertTrue(state.isCustomIntroEnabled && !state.showSplashAnimation && !state.animationCompleted)

        // SplashOverlay's callback sets this flag once the intro has ended.
        var done = false
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { SplashOverlay(viewModel) { done = true } }
        }
        // waitForIdle lets composition and the animation advance between looper runs.
        idleUntil { compose.waitForIdle(); done }
        assertTrue(done && viewModel.state.value.animationCompleted)
    }

    @Test
    fun cachedBrandingAppliesAtOnceAndItsSplashFileWinsOverTheIntro() {
        // The cached Mika configuration enables a custom intro that includes audio.
        val mika = MikaConfigurationResponse(appName = "cached", video = Video(customIntro = CustomIntro(true, includeAudio = true)))
        val startup = AppStartupRepository(
            Dispatchers.IO, store(ApplicationConfiguration(introFileAndroid = "intro.json", introAudioFileAndroid = "intro.mp3"), "a"),
            store(mika, "m"), store(emptyMap<String, String>(), "d"), store(Branding("brand.json", showSplashAnimation = true), "b"),
        )
        // The startup repository reads its stores asynchronously. Waiting until all three cached
        // values are in its states means the view model sees them at construction.
        idleUntil { startup.mikaConfigState.value == mika && startup.brandingState.value != Branding.EMPTY && startup.appConfigState.value.introFileAndroid != "" }
        val state = splashOf(startup).state.value // applied at once from the cache
        // Branding's brand.json wins over the configured intro.json.
        assertEquals("brand.json", state.introLottieUrl)
        assertTrue(state.isIncludeAudio && state.showSplashAnimation && state.isCustomIntroEnabled)
        // The audio still comes from the configuration even though the visual intro comes from
        // branding.
        assertEquals("intro.mp3", state.introAudioUrl)
    }
}
