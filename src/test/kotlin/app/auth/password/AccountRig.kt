/*
 * Wires the app's account stack by hand for view-model tests. A started BackendServer, in-memory
 * Room, and file DataStores feed one FavoriteRepository, which is shared as middleware by
 * AuthRepositoryImpl, SubscriptionRepository and ConfigRepository. init points the auth store at
 * the backend once every field exists, and @After stops the server and closes the database.
 * idleUntil and nextOf advance Robolectric's paused main looper, where the view models run, until
 * a condition holds or a value arrives.
 */
package app.auth.password

import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.FavoriteRepository
import app.cms.navigation.ConfigRepository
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
import app1001.common.domain.model.mika.MikaConfigurationResponse
import backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.robolectric.Shadows.shadowOf
import prefetch.AuthRepositoryImpl
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File
import java.time.Duration

/** The account repository of the app over stubs/backend, as the graph builds it (shared by the account view model tests). */
open class AccountRig {
    val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started as soon as the rig is built, so its baseUrl is ready for init.
     */
    val backend = BackendServer().apply { start() }
    val store = LocalUserAuthDataSourceImpl(context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider())
    val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    val preferences = AppPreferences(PreferenceDataStoreFactory.create { File(context.filesDir, "account-test.preferences_pb") }, db)
    val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(Branding.EMPTY)) { File(context.filesDir, "b") },
    )
    /**
     * A single instance is passed to every consumer below, so they all reach the same backend
     * through the same store.
     */
    val middleware = FavoriteRepository(
        Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
        startup, unused<PushTokenProvider>(), preferences, store, VmapParser(0), DeviceInfo(),
    )
    val local = LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup)
    /**
     * middleware is passed in two positions, and SubscriptionActionRouter wraps a
     * SubscriptionRepository over that same middleware.
     */
    val accounts = AuthRepositoryImpl(
        middleware, store, local,
        middleware, preferences, SubscriptionActionRouter(SubscriptionRepository(middleware, preferences), 0),
        LocalAnalyticsDataSourceHelperImpl(context), context,
    )
    /**
     * The page mappers are built without constructors; ConfigRepository's paths here must not call
     * them.
     */
    val config = ConfigRepository(Dispatchers.IO, startup, preferences, unused<PageToDomainMapper>(), unused<PageMapperHolder>(), middleware)

    /**
     * Declared after every field, so it runs once they are all initialised; runBlocking lets the
     * suspend setter complete before a subclass's fields are set.
     */
    init { runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) } }

    @After
    fun stop() { backend.stop(); db.close() }

    /** Runs the main looper (the view models' scope) until [done] holds. */
    fun idleUntil(done: () -> Boolean) {
        // Each round advances the main looper by 10 ms, checks done, and then sleeps 5 ms so work
        // on other threads can land. After 3000 rounds, about 30 s of looper time, it throws
        // "timed out".
        repeat(3000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); if (done()) return; Thread.sleep(5) }
        error("timed out")
    }

    /** The next value of a view model's effect flow, running the main looper until it comes. */
    fun <T> nextOf(flow: kotlinx.coroutines.flow.Flow<T>): T {
        var value: T? = null
        // Each round waits up to 50 ms for a first value. A timeout, or a flow whose first value
        // is null, leaves value null, so the looper advances again.
        idleUntil { value = runBlocking { kotlinx.coroutines.withTimeoutOrNull(50) { flow.first() } }; value != null }
        // Reached only after a round set a non-null value, so the !! cannot fail here.
        return value!!
    }

    /**
     * Reads always give empty, and writes leave the file untouched.
     */
    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    // Firebase Messaging and the page mappers are not reached on these paths.
    private inline fun <reified T> unused(): T {
        // reified lets T's class reach allocateInstance, which creates the object without running
        // a constructor.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(T::class.java) as T
    }
}
