/*
 * Builds ContentRepository by hand from working collaborators: an in-process BackendServer, the
 * app's Room database from LocalModule, and DataStore preferences in the app's files directory.
 * The repositories are layered on these in the order their constructors need. Tests that fetch
 * first point the auth store at the backend's base URL with setTestingEnv. A movie fetch is a
 * flow: a found movie ends up in the local database, and a missing one yields a single null. The
 * catalog test checks that MikaRepository suspends until the startup repository's mikaConfigState
 * gets a value. After each test the server stops and the database closes.
 */
package prefetch

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.assets.sync.MikaRepository
import app.auth.FavoriteRepository
import app.content.pipeline.SubscriptionActionRouter
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.coroutines.flow.SessionPreferences
import app.local.PreferenceStore
import app.mapping.ContentMapperKt
import app.utils.TaggedHolder
import app.vmap.VmapParser
import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.data.local.di.LocalModule
import app1001.common.data.local.mapper.LocalAssetMapper
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.mika.MikaConfigurationResponse
import backend.BackendServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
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
import time.EpochTimeProvider
import java.io.File

/** Content details through ContentRepository as the graph builds it (binding 28): stubs/backend -> MikaRepository -> the app's Room database. */
@RunWith(RobolectricTestRunner::class)
class ContentRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * start binds a free local port; until then port is -1 and baseUrl would be unusable.
     */
    private val backend = BackendServer().apply { start() }
    /**
     * SupervisorJob keeps a failing child from cancelling the scope shared by the session
     * preferences and the repository.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    private val db = LocalModule.provideLocalDatabase(context) // the app's own Room builder (graph binding 6)
    /**
     * Each DataStore gets its own file, since two active DataStores on one file in the same
     * process are not allowed.
     */
    private val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "content-test.preferences_pb") }, db)
    /**
     * The four startup stores start from EMPTY values and use serializerOf, which ignores the
     * file's bytes, so every test starts from the same empty configuration.
     */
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

    private fun noPush(): PushTokenProvider {
        // The same Unsafe.allocateInstance approach as for the content repository elsewhere: an
        // instance whose constructor never ran.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider
    }

    /**
     * A DataStore serializer that always reads back the given value and writes nothing, so updates
     * live only in the DataStore's memory.
     */
    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    @Test
    fun movieDetailsAreFetchedFromTheBackendAndStoredInTheLocalDatabase() = runBlocking {
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        // filterNotNull skips a null the flow can emit first (the empty cache, as the next test
        // shows), and withTimeout turns a hang into a failure after 20 s.
        val movie = withTimeout(20_000) { repository.fetchMovie("movie-1").filterNotNull().first() }
        assertEquals("The Long Road", movie.title)
        // Reading the duration back from the local database shows the fetched movie was stored,
        // not only returned.
        assertEquals(5400L, local.getMovie("movie-1").first()!!.duration.toLong())
    }

    @Test
    fun aMovieTheBackendLacksEndsTheFlowAfterTheEmptyCache() = runBlocking {
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        // The backend has no movie-404, so the flow emits the empty cache once and completes;
        // toList returns a one-element list instead of hanging.
        assertEquals(listOf(null), withTimeout(20_000) { repository.fetchMovie("movie-404").toList() })
    }

    @Test
    fun theCatalogWaitsForTheLoadedConfiguration() = runBlocking {
        // In runBlocking the async body does not start until the test thread suspends; yield lets
        // it run up to its wait, so isCompleted being false shows it is waiting, not merely
        // unstarted.
        val fetched = async { catalog.fetchMikaConfiguration() }
        yield()
        assertFalse(fetched.isCompleted)
        // Giving the state a value releases the waiting fetch, which must return this
        // configuration.
        startup.mikaConfigState.value = MikaConfigurationResponse(appKey = "app-key")
        assertEquals("app-key", withTimeout(5_000) { fetched.await() }.appKey)
    }

    @Test
    fun showDetailsComeWithTheirSeasonsInOrder() = runBlocking {
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        val show = repository.fetchShowDetails(listOf("show-1"), false).getOrThrow().single()
        // The seasons come back ordered 1 then 2, and seasonCount agrees with the list.
        assertEquals(listOf(1, 2), show.seasons.map { it.seasonNumber })
        assertEquals(2, show.seasonCount)
    }
}
