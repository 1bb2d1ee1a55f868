/*
 * Builds the real chain from AppStartupRepository through ConfigRepository to
 * PreferencesRepository on empty stores and an in-memory database. It sets the home refresh
 * timeout to 300 s in the startup state, then feeds HomeRefreshObserver lifecycle changes on
 * Robolectric's paused main looper. Each start emits one Boolean on refreshEventsFlow, and the
 * emissions are collected in order. Expected: false for the first start, false for each of two
 * returns after 200 s, and true only for the return after 301 s.
 */
package app.home.refresh

import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.FavoriteRepository
import app.cms.navigation.ConfigRepository
import app.content.pipeline.PreferencesRepository
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.local.PreferenceStore
import app.vmap.VmapParser
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.Ui
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import time.ElapsedTimeProvider
import time.EpochTimeProvider
import java.io.File
import java.time.Duration

/** Back from the background, the home page refreshes only after the configured timeout. */
@RunWith(RobolectricTestRunner::class)
class HomeRefreshObserverTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * A DataStore whose serializer reads back the given empty value and writes nothing to its
     * file, so each store begins at that EMPTY default.
     */
    private fun <T> store(empty: T, name: String) = DataStoreFactory.create(object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }) { File(context.filesDir, name) }

    @Test
    fun refreshesOnlyAfterTheConfiguredTimeout() {
        val startup = AppStartupRepository(
            Dispatchers.IO, store(ApplicationConfiguration.EMPTY, "a"), store(MikaConfigurationResponse.EMPTY, "m"),
            store(emptyMap<String, String>(), "d"), store(Branding.EMPTY, "b"),
        )
        // allowMainThreadQueries lets code running on the test's main thread use the in-memory
        // database directly.
        val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
        val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "h.preferences_pb") }, db)
        val auth = LocalUserAuthDataSourceImpl(context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider())
        // allocateInstance creates a PushTokenProvider without running any constructor, leaving
        // its fields at default values.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val remote = FavoriteRepository(
            Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(), startup,
            unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider, preferences, auth, VmapParser(0), DeviceInfo(),
        )
        val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
        val config = ConfigRepository(Dispatchers.IO, startup, preferences, pages, PageMapperHolder(pages), remote)
        // This assignment is where the 300 s timeout the assertions depend on comes from. The
        // empty stores supply no timeout of their own.
        startup.mikaConfigState.value = MikaConfigurationResponse(ui = Ui(timeoutForRefreshingHomepage = 300))

        val observer = HomeRefreshObserver(PreferencesRepository(config), ElapsedTimeProvider())
        val refreshes = mutableListOf<Boolean>()
        // Main.immediate starts collecting at once on the main thread, so the collector is
        // subscribed before the first lifecycle event fires.
        CoroutineScope(Dispatchers.Main.immediate).launch { observer.refreshEventsFlow.collect { refreshes += it } }
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }
        // CREATED stands for the app being in the background. idleFor moves Robolectric's main
        // looper clock forward by the given seconds while stopped, and returning to STARTED then
        // lets the observer compare that gap with the timeout.
        fun backgroundFor(seconds: Long) {
            owner.lifecycle.currentState = Lifecycle.State.CREATED
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
            owner.lifecycle.currentState = Lifecycle.State.STARTED
            shadowOf(Looper.getMainLooper()).idle()
        }
        owner.lifecycle.addObserver(observer)
        // The first STARTED is the initial start and emits false.
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        shadowOf(Looper.getMainLooper()).idle()
        backgroundFor(200)
        backgroundFor(200) // measured from the last stop, not from the first start
        // 301 s is over the 300 s timeout, so this return gives the only true.
        backgroundFor(301)
        // The database is closed before asserting, so a failed assertion does not leave it open.
        db.close()
        assertEquals(listOf(false, false, false, true), refreshes)
    }
}
