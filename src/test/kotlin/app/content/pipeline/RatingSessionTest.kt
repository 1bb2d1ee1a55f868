package app.content.pipeline

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.request.ApiClient
import app.auth.FavoriteRepository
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
import app1001.common.domain.model.Movie
import app1001.common.domain.model.device.DeviceInfo
import backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefetch.AuthRepositoryImpl
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File

/** The player's reset of a watched movie opens its rating session on stubs/backend and marks it to rate (PlayerViewModel -> ContentRatingController). */
@RunWith(RobolectricTestRunner::class)
class RatingSessionTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val backend = BackendServer().apply { start() }
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    private val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "rating-test.preferences_pb") }, db)
    private val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.cms.ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.Branding.EMPTY)) { File(context.filesDir, "b") },
    )
    private val remote = FavoriteRepository(
        Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
        startup, noPush(), preferences, store, VmapParser(0), DeviceInfo(),
    )
    private val accounts = AuthRepositoryImpl(
        remote, store, LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup), remote, preferences,
        SubscriptionActionRouter(SubscriptionRepository(remote, preferences), 0), LocalAnalyticsDataSourceHelperImpl(context), context,
    )

    @After
    fun stop() { backend.stop(); db.close() }

    private fun noPush(): PushTokenProvider {
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider
    }

    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    @Test
    fun aWatchedMovieIsMarkedToRateUnderItsRatingSession() = runBlocking {
        val number = "+971507777777"
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
        api.requestOtp(number)
        assertTrue(accounts.loginWithMagicLink(api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!).getOrThrow())
        val controller = ContentRatingController(context, remote)
        val movie = Movie(id = "movie-1", title = "The Long Road")
        controller.onPlayerReset(movie, 0.95f, 0.9f)
        // Read the preferences themselves: their change listener runs on the main looper, which this test's thread holds.
        val sessionId = withTimeout(10_000) {
            while (controller.preferences.getString("content_to_rate", null) == null) delay(20)
            controller.preferences.getString("content_to_rate", null)!!
        }
        assertTrue(sessionId.startsWith("r")) // the backend's rating id, not the asset's
        assertEquals(movie.displayTitle, controller.preferences.getString(sessionId, null))
    }
}
