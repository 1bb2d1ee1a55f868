package app.search

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.assets.sync.MikaRepository
import app.auth.FavoriteRepository
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.AdMapper
import app.content.pipeline.ContentGateway
import app.content.pipeline.DataSourceBundle
import app.content.pipeline.ShowDetailsProvider
import app.content.pipeline.SubscriptionActionRouter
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
import app1001.common.domain.model.Movie
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.Search
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import backend.BackendServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import login.FavoriteToDomainMapper
import login.MoreLikeThisRecommendationMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mika.mapping.MikaItemMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import prefetch.PackageCodeSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefetch.AuthRepositoryImpl
import prefetch.ContentRepository
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File

/** Search (graph id 18, job 16) through SearchViewModel, ContentGateway and ContentRepository against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val backend = BackendServer().apply { start() }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).build()
    private val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "search-test.preferences_pb") }, db)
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

    // Firebase Messaging and the page mappers are not reached on this path (no push token, no page loads).
    private inline fun <reified T> unused(): T {
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(T::class.java) as T
    }

    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    private val saved = SavedStateHandle()

    private fun viewModel(query: String): SearchViewModel {
        val config = ConfigRepository(Dispatchers.IO, startup, preferences, unused<PageToDomainMapper>(), unused<PageMapperHolder>(), remote)
        val bundle = DataSourceBundle().apply { localDataSource = local; middlewareDataSource = remote }
        return SearchViewModel(
            ContentGateway(repository, 5), AdMapper(bundle, repository),
            ShowDetailsProvider(bundle, repository, TaggedHolder(TaggedHolder(context, 0), 12)), PackageCodeSource(preferences),
            AccountGateway(accounts, 3), TaggedHolder(config, 21), saved.apply { set(SearchViewModel.KEY_SEARCH_QUERY, query) },
        )
    }

    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun aSubmittedQueryFindsTheBackendsMatchingMovie() = runBlocking {
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        startup.mikaConfigState.value = MikaConfigurationResponse(search = Search(minimumLetterThreshold = 3))
        val vm = viewModel("")
        vm.submit(SubmitQuery(TextFieldValue("long")))
        awaitMain { vm.uiState.value.resultsViewState.items.isNotEmpty() || vm.uiState.value.resultsViewState.isError }
        val state = vm.uiState.value
        assertTrue(state.hasTriggeredSearch)
        assertEquals("long", saved[SearchViewModel.KEY_SEARCH_QUERY])
        assertEquals(listOf("The Long Road"), state.resultsViewState.items.map { it.title })
        assertTrue(state.movieResultsViewState.items.single() is Movie)
        assertTrue(state.seriesResultsViewState.items.isEmpty())
    }

    @Test
    fun aShortWordBelowTheThresholdIsNotSearched() = runBlocking {
        startup.mikaConfigState.value = MikaConfigurationResponse(search = Search(minimumLetterThreshold = 3))
        val vm = viewModel("lo")
        vm.loadPage(0)
        awaitMain { vm.uiState.value.isAssetErrorVisible }
        assertTrue(vm.uiState.value.isAssetErrorVisible)
        assertFalse(vm.uiState.value.hasTriggeredSearch)
        assertTrue(vm.uiState.value.resultsViewState.items.isEmpty())
    }
}
