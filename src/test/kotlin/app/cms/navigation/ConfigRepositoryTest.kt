/*
 * Builds ConfigRepository from its real dependencies over a local BackendServer serving stub
 * responses, an in-memory Room database and file-backed DataStores. It then checks the
 * configuration and navigation pages the repository maps. Each test instance starts its own server
 * and database, and stop closes them. The other two tests call MenuLoader.loadMenu directly with
 * in-memory loaders: one cancels a suspended load, the other resolves a menu item whose page is
 * null.
 */
package app.cms.navigation

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.FavoriteRepository
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.local.PreferenceStore
import app.vmap.VmapParser
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import backend.BackendServer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.EpochTimeProvider
import java.io.File

/** The CMS configuration and a page from stubs/backend, decoded and mapped by ConfigRepository. */
@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Started as the field is created, so each test instance gets a running server before the test
     * body runs.
     */
    private val backend = BackendServer().apply { start() }
    /**
     * Its PreferenceStore clears nothing, so clearAll has no effect here.
     */
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    /**
     * Lives only in memory, so every test starts from an empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Backed by a DataStore file in the app's files directory and by db.
     */
    private val preferences = AppPreferences(
        PreferenceDataStoreFactory.create { File(context.filesDir, "cms-test.preferences_pb") }, db,
    )

    @After
    fun stop() { backend.stop(); db.close() }

    /**
     * A DataStore whose serializer always reads the given empty value and writes nothing, so
     * nothing reaches the file; name only keeps the files apart.
     */
    private fun <T> store(empty: T, name: String) = DataStoreFactory.create(object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }) { File(context.filesDir, name) }

    // No Firebase Messaging component under Robolectric; these paths never ask for a push token.
    private fun noPush(): PushTokenProvider {
        // Gets the JDK's Unsafe singleton through its private theUnsafe field, made accessible by
        // reflection.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        // allocateInstance makes the object without running any constructor or initializer, so its
        // fields keep their default values.
        return unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider
    }

    @Test
    fun remoteConfigurationMenusAndHomePageComeFromTheCms() = runBlocking {
        // Points the auth store at the local backend's base URL before any repository is built.
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        // All four stores start from their EMPTY values.
        val startup = AppStartupRepository(
            Dispatchers.IO, store(ApplicationConfiguration.EMPTY, "a"), store(MikaConfigurationResponse.EMPTY, "m"),
            store(emptyMap<String, String>(), "d"), store(Branding.EMPTY, "b"),
        )
        val remote = FavoriteRepository(
            Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
            startup, noPush(), preferences, store, VmapParser(0), DeviceInfo(),
        )
        val pageMapper = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
        // The same PageToDomainMapper is passed directly and inside a PageMapperHolder.
        val repository = ConfigRepository(Dispatchers.IO, startup, preferences, pageMapper, PageMapperHolder(pageMapper), remote)

        val configuration = repository.loadMikaConfiguration()
        assertEquals("Stub TV", configuration.appName)
        assertEquals(6, configuration.otpLength)

        // The main menu's documents resolve into the top navigation, each with its mapped page.
        val app = repository.loadApplicationConfiguration()
        assertEquals("home", app.startingPageLoggedInId)
        assertEquals(listOf("Home", "Search", "Downloads", "Settings", "Terms", "Privacy", "Help", "Partner"), app.topNavigationRoutes.map { it.title })
        // Icons are the route names except the last one, which is an image path.
        assertEquals(listOf("home", "search", "downloads", "settings", "terms", "privacy", "help", "/images/partner.png"), app.topNavigationRoutes.map { it.icon })
        val home = app.topNavigationRoutes[0].page
        assertEquals(Page.Template.MODULAR, home.template)
        assertEquals(Page.Template.SEARCH, app.topNavigationRoutes[1].page.template)
        // The query-driven rows and the rows with preset items are kept.
        assertEquals(listOf("Featured", "Discover", "Match schedule", "Live", "Latest episodes"), home.containerList.map { it.title })
        assertEquals(Container.Template.Hero(), home.containerList[0].template)
        // pagesSource is awaited until it emits a configuration with routes, which must equal the
        // one just loaded.
        assertEquals(app, repository.pagesSource.first { it?.topNavigationRoutes?.isNotEmpty() == true })
    }

    @Test
    fun aCancelledMenuLoadStaysCancelled() = runBlocking {
        // UNDISPATCHED runs the block at once until it suspends in awaitCancellation, so cancel
        // reaches a load already in progress. The SupervisorJob parent keeps that failure from
        // cancelling runBlocking.
        val load = async(SupervisorJob(), CoroutineStart.UNDISPATCHED) {
            MenuLoader.loadMenu("main", { buildJsonObject { put("documentId", "main") } }, { awaitCancellation() })
        }
        load.cancel()
        // await rethrows the load's CancellationException, and runCatching turns it into a value
        // to check.
        assertTrue(runCatching { load.await() }.exceptionOrNull() is CancellationException)
    }

    @Test
    fun aMenuItemWithANullPageStillLoadsTheMenu() = runBlocking {
        val item = buildJsonObject { put("documentId", "item"); put("title", "Home"); put("page", JsonNull) }
        // The second function returns the menu document and the third resolves the listed ids into
        // items. The third throws for any id other than item, so only that one may be asked for.
        val menu = MenuLoader.loadMenu(
            "main",
            { buildJsonObject { put("documentId", "main"); putJsonArray("items") { add("item") } } },
            { ids -> JsonArray(ids.map { if (it == "item") item else error("no page $it") }) },
        )
        // The menu's items entry now holds the resolved item object, null page and all.
        assertEquals("Home", menu["items"]!!.jsonArray[0].jsonObject["title"]!!.jsonPrimitive.content)
    }
}
