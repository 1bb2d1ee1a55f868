/*
 * Builds PageContainerViewModel by hand over real repositories, a Robolectric database and
 * DataStores, all wired to a BackendServer that is started for each test instance. Each test first
 * points the auth store's testing environment at the backend's URL and writes a page size into
 * startup's mika configuration. It then creates the view model and polls its uiState with await
 * until a condition holds. The grid test checks one page's items, template and asset type. The
 * paging tests call fetchPage(false) for the next page, once against the running backend and once
 * after stopping it.
 */
package app.container

import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.assets.sync.MikaRepository
import app.auth.FavoriteRepository
import app.cms.navigation.ConfigRepository
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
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
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.Video
import backend.BackendServer
import domain.IPagedRepository
import domain.WatchHistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import login.FavoriteToDomainMapper
import login.MoreLikeThisRecommendationMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import mika.mapping.MikaItemMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefetch.AuthRepositoryImpl
import prefetch.ContentRepository
import prefetch.SubscriptionRepository
import repository.IoScheduler
import time.EpochTimeProvider
import java.io.File

/** CMS page sections through PageContainerViewModel over stubs/backend's assets (the playlist the section's path names). */
@RunWith(RobolectricTestRunner::class)
class PageContainerViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * The server starts when the instance is built, and JUnit builds a new instance for each test,
     * so each test has its own server; stop() shuts it down.
     */
    private val backend = BackendServer().apply { start() }
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope,
     * which SessionPreferences and ContentRepository share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val store = LocalUserAuthDataSourceImpl(context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider())
    private val db = LocalModule.provideLocalDatabase(context)
    private val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "pages.preferences_pb") }, db)
    /**
     * Four DataStores, each with its own file and its own empty default, all using serializerOf,
     * so none of them reads bytes from its file.
     */
    private val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.cms.ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.Branding.EMPTY)) { File(context.filesDir, "b") },
    )
    private val middleware = FavoriteRepository(
        Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(), startup, unused<PushTokenProvider>(), preferences, store, VmapParser(0), DeviceInfo(),
    )
    private val local = LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup)
    private val catalog = MikaRepository(
        Dispatchers.IO, TaggedHolder(SessionPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "s.preferences_pb") }, scope), 7),
        preferences, MikaItemMapper(startup), ContentMapperKt(), MoreLikeThisRecommendationMapper(), store, startup, VmapParser(21),
    )
    private val accounts = AuthRepositoryImpl(
        middleware, store, local, middleware, preferences, SubscriptionActionRouter(SubscriptionRepository(middleware, preferences), 0),
        LocalAnalyticsDataSourceHelperImpl(context), context,
    )
    private val content = ContentRepository(scope, Dispatchers.IO, middleware, local, catalog, accounts, store, startup)
    private val config = PreferencesRepository(ConfigRepository(Dispatchers.IO, startup, preferences, unused<PageToDomainMapper>(), unused<PageMapperHolder>(), middleware))

    /**
     * Runs after each test to stop the backend server and close the Robolectric database that this
     * instance opened.
     */
    @After
    fun stop() { backend.stop(); db.close() }

    /**
     * A DataStore serializer that always reads back the given empty value and drops every write,
     * so nothing a test stores is persisted to these files.
     */
    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    // Firebase Messaging and the page mappers are not reached on this path.
    private inline fun <reified T> unused(): T {
        // Reads the JVM's single Unsafe instance from its private static field; allocateInstance
        // then builds a T without running any constructor, so every field holds its default value
        // (null, 0 or false).
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(T::class.java) as T
    }

    /**
     * The same IoScheduler over a one-value flow fills both event parameters, path fills two
     * parameters, and the page's title fills another.
     */
    private fun viewModel(page: Page, path: String, type: String): PageContainerViewModel {
        val events = IoScheduler(flowOf(0))
        return PageContainerViewModel(
            page, page.title, path, path, type, IPagedRepository(content), catalog, WatchHistoryRepository(content), config, content,
            RepositoryGateway(accounts, 0), events, events,
        )
    }

    /**
     * Polls uiState until the condition holds or 20 s pass, then returns whatever state it has, so
     * a timeout shows up as a failed assertion on the real state.
     */
    private fun await(vm: PageContainerViewModel, until: (CategoryDataState) -> Boolean): CategoryDataState {
        val end = System.currentTimeMillis() + 20_000
        // Each round runs the main looper's pending tasks, so main-thread work in the view model
        // can move forward, then sleeps 20 ms while the background dispatchers work.
        while (!until(vm.uiState.value) && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return vm.uiState.value
    }

    @Test
    fun homeSectionShowsTheBackendAssetsOfItsPathInTheGridItsTypeNames() {
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        // A page size of 25 is larger than the path's two assets, so the first page holds both of
        // them.
        startup.mikaConfigState.value = MikaConfigurationResponse(video = Video(ovpPageSize = 25))
        val state = await(viewModel(Page(id = "home", title = "Home"), "featured", "WIDE")) { !it.isLoading }
        assertEquals(listOf("movie-1", "show-1"), state.items.map { it.id })
        assertEquals(Container.Template.Grid(Container.ItemType.Portrait), state.template)
        assertEquals(AssetType.MOVIE, state.assetType)
        // Both assets arrived on the first page, so no further page is offered.
        assertFalse(state.hasMorePage)
    }

    @Test
    fun seeAllPagesByTheConfiguredPageSizeAndStopsAtTheLastPage() {
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        // A page size of 1 brings one asset per fetch, so the path's two assets take two pages.
        startup.mikaConfigState.value = MikaConfigurationResponse(video = Video(ovpPageSize = 1))
        val vm = viewModel(Page(id = "view-all", title = "Featured"), "featured", "CATEGORY")
        assertEquals(listOf("movie-1"), await(vm) { !it.isLoading }.items.map { it.id })
        // After a first page of one item, the offset has already moved on to 2.
        assertEquals(2, vm.uiState.value.offset)
        // Asks for the next page; await then waits until the list holds two items.
        vm.fetchPage(false)
        val state = await(vm) { it.items.size == 2 }
        assertEquals(listOf("movie-1", "show-1"), state.items.map { it.id })
        assertFalse(state.hasMorePage)
    }

    @Test
    fun aFailedNextPageKeepsTheShownItemsAndFlagsTheError() {
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        startup.mikaConfigState.value = MikaConfigurationResponse(video = Video(ovpPageSize = 1))
        val vm = viewModel(Page(id = "view-all", title = "Featured"), "featured", "CATEGORY")
        await(vm) { !it.isLoading }
        // With the server stopped, the next page's request fails, while the first page's items are
        // already in state.
        backend.stop()
        vm.fetchPage(false)
        val state = await(vm) { it.isError }
        assertTrue(state.isError)
        // The failed page neither clears nor replaces the item already shown.
        assertEquals(listOf("movie-1"), state.items.map { it.id })
    }
}
