/*
 * Builds the repository layer the subscription view models need, against a local BackendServer and
 * an in-memory Room database, and signs a user up and in before any test uses it. Construction
 * runs in a fixed order: point the test environment at the backend, build the remote repository,
 * set a password through the SMS reset path, log in, join the subscription and account
 * repositories, then wait for a logged-in auth state. Tests drive view models with awaitMain and
 * call stop afterwards.
 */
package app.subscription

import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import app.auth.FavoriteRepository
import app.content.pipeline.SubscriptionActionRouter
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.local.AccountDataSource
import app.local.PreferenceStore
import app.vmap.VmapParser
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.di.LocalModule
import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.data.local.mapper.LocalAssetMapper
import app1001.common.domain.model.device.DeviceInfo
import backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import org.robolectric.Shadows.shadowOf
import prefetch.AuthRepositoryImpl
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File

/**
 * The repository layer the subscription view models are built on (as the graph joins it), against
 * stubs/backend, with a user who signed up and signed in with a password.
 */
class SubsFixture(private val context: Context) {
    val backend = BackendServer().apply { start() }
    val number = "+971501234567"
    val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    /**
     * Held only in memory; main-thread queries are allowed so Room calls from the test's thread do
     * not throw.
     */
    val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    val preferences = AppPreferences(
        PreferenceDataStoreFactory.create { File(context.filesDir, "subs-test.preferences_pb") }, db,
    )
    /**
     * Each of the four DataStores reads as its given empty value through serializerOf.
     */
    val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.cms.ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.Branding.EMPTY)) { File(context.filesDir, "b") },
    )
    val remote: FavoriteRepository
    val subscriptions: SubscriptionRepository
    val account: AuthRepositoryImpl

    init {
        // Runs before the remote repository is built, so every later call goes to the local
        // backend.
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        remote = FavoriteRepository(
            Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
            startup, noPush(), preferences, store, VmapParser(0), DeviceInfo(),
        )
        runBlocking {
            val api = remote.getContentApi()
            api.sendSmsCode(number)
            // The code is taken from the backend's outbox for this number; a missing code or reset
            // token throws here and fails setup.
            val reset = api.verifyResetCode(number, backend.outbox.lastCodeFor(number)!!, true, null).resetToken!!
            api.resetPassword("Secret123!", reset)
            remote.loginWithPassword(number, "Secret123!", false).getOrThrow()
        }
        subscriptions = SubscriptionRepository(remote, preferences)
        // Built after subscriptions because accountsOver reads that field; swapping these two
        // lines would find it unset.
        account = accountsOver(remote)
        // The start path's session sync loads the account's credentials; the auth state follows.
        runBlocking {
            account.isLoggedInAndSync()
            // withTimeout throws after 10 s without a logged-in state, so a constructed fixture
            // always holds a signed-in account.
            withTimeout(10_000) { account.authState.first { it.isLoggedIn } }
        }
    }

    /** The account repository as the graph builds it, over [source] for the account's remote calls. */
    fun accountsOver(source: AccountDataSource) = AuthRepositoryImpl(
        source, store,
        LocalDataSourceImpl(LocalModule.provideLocalAssetDao(db), LocalModule.provideRecommendationDao(db), LocalAssetMapper(), startup),
        remote, preferences, SubscriptionActionRouter(subscriptions, 3), LocalAnalyticsDataSourceHelperImpl(context), context,
    )

    fun stop() { backend.stop(); db.close() }

    /** Runs the main looper (viewModelScope's dispatcher) until [done] holds or 20 s pass. */
    fun awaitMain(done: () -> Boolean) {
        // Returns without failing once 20 s pass, so callers assert the condition again
        // afterwards.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Idling runs what is queued on the main looper; the short sleep gives Dispatchers.IO
            // work time to post back.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // No Firebase Messaging component under Robolectric; these paths never ask for a push token.
    private fun noPush(): PushTokenProvider {
        // allocateInstance makes the object without running any constructor or initializer.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider
    }

    /**
     * Reads always return [empty] and writes put nothing in the file.
     */
    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }
}
