package app.moviedetail

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.assets.sync.MikaRepository
import app.auth.FavoriteRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.TrailerSource
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.coroutines.flow.SessionPreferences
import app.local.PreferenceStore
import app.mapping.ContentMapperKt
import app.utils.TaggedHolder
import app.vmap.VmapParser
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.data.local.mapper.LocalAssetMapper
import app1001.common.domain.model.device.DeviceInfo
import backend.BackendServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import login.FavoriteToDomainMapper
import login.MoreLikeThisRecommendationMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mika.mapping.MikaItemMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefetch.AuthRepositoryImpl
import prefetch.ContentRepository
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File

/** The movie detail screen's view model (graph id 0, job 12) over the graph's ContentRepository and stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class MovieDetailViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val backend = BackendServer().apply { start() }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).build()
    private val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "movie-test.preferences_pb") }, db)
    private val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.cms.ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.Branding.EMPTY)) { File(context.filesDir, "b") },
    )
    private val remote = FavoriteRepository(
        Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
        startup, unused<PushTokenProvider>(), preferences, store, VmapParser(0), DeviceInfo(),
    )
    private val local = LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup)
    private val session = SessionPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "session.preferences_pb") }, scope)
    private val catalog = MikaRepository(
        Dispatchers.IO, TaggedHolder(session, 7), preferences, MikaItemMapper(startup), ContentMapperKt(),
        MoreLikeThisRecommendationMapper(), store, startup, VmapParser(21),
    )
    private val accounts = AuthRepositoryImpl(
        remote, store, local, remote, preferences, SubscriptionActionRouter(SubscriptionRepository(remote, preferences), 0),
        LocalAnalyticsDataSourceHelperImpl(context), context,
    )
    private val repository = ContentRepository(scope, Dispatchers.IO, remote, local, catalog, accounts, store, startup)

    @After
    fun stop() { backend.stop(); db.close() }

    // Firebase Messaging is not reached on this path (no push token).
    private inline fun <reified T> unused(): T {
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(T::class.java) as T
    }

    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    @Test
    fun theRoutesMovieIsLoadedFromTheBackend() = runBlocking {
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        val vm = MovieDetailViewModel(
            Dispatchers.IO, SavedStateHandle(mapOf("assetId" to "movie-1")), AccountGateway(accounts, 3), TrailerSource(repository),
        )
        val state = withTimeout(20_000) { vm.viewState.first { it.movie.title.isNotEmpty() } }
        assertEquals("The Long Road", state.movie.title)
        assertEquals(5400L, state.movie.duration)
        assertFalse(state.hasTrailer)
        assertFalse(state.isLoggedIn)
    }
}
