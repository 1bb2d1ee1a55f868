/*
 * Builds OtpViewModel by hand from real repositories, a local backend server, an in-memory Room
 * database and file-backed DataStores. It then runs the request and verify jobs with a code the
 * backend did not send. The jobs read and write the view model's state, and the backend's outbox
 * records which code it sent to which number.
 */
package app.otp.validation

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.FavoriteRepository
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.SubscriptionActionRouter
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.local.PreferenceStore
import app.utils.TaggedHolder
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefetch.AuthRepositoryImpl
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File

/** Phone OTP sign-in through OtpViewModel and its jobs against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class OtpViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = BackendServer().apply { start() }
    /**
     * The preference store's clearAll does nothing, so clearing the auth store here has no effect.
     */
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    /**
     * The database is in memory, so nothing outlasts the test. Main-thread queries are allowed
     * because the test runs its body inside runBlocking on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    private val preferences = AppPreferences(
        PreferenceDataStoreFactory.create { File(context.filesDir, "otp-test.preferences_pb") }, db,
    )
    /**
     * Each serializer reads back its empty value and ignores writes, so startup configuration,
     * Mika configuration, the map and branding always read as empty.
     */
    private val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(Branding.EMPTY)) { File(context.filesDir, "b") },
    )
    private val number = "+971501234567"

    /**
     * After each test, stops the server started when the instance was constructed and closes the
     * database.
     */
    @After
    fun stop() { backend.stop(); db.close() }

    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    // Firebase Messaging and the page mappers are not reached on this path (no push token, no page loads).
    private inline fun <reified T> unused(): T {
        // allocateInstance creates the object without calling a constructor, so every field is
        // left at its default value.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(T::class.java) as T
    }

    private fun viewModel(): OtpViewModel {
        // This one FavoriteRepository is handed to AuthRepositoryImpl twice and to
        // ConfigRepository, so every layer shares the same middleware instance.
        val middleware = FavoriteRepository(
            Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
            startup, unused<PushTokenProvider>(), preferences, store, VmapParser(0), DeviceInfo(),
        )
        val accounts = AuthRepositoryImpl(
            middleware, store, LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup),
            middleware, preferences, SubscriptionActionRouter(SubscriptionRepository(middleware, preferences), 0),
            LocalAnalyticsDataSourceHelperImpl(context), context,
        )
        val config = ConfigRepository(Dispatchers.IO, startup, preferences, unused<PageToDomainMapper>(), unused<PageMapperHolder>(), middleware)
        // The first two parameters both get the same AuthRepositoryImpl, and AccountGateway wraps
        // that same instance as well.
        return OtpViewModel(
            accounts, accounts, PreferencesRepository(config), AccountGateway(accounts, 0),
            TaggedHolder(config, 21), Dispatchers.IO, EpochTimeProvider(),
        )
    }

    @Test
    fun wrongCodeSetsTheErrorAndSignsNobodyIn() = runBlocking {
        // Given to the store before the view model is built and before either job runs.
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        val vm = viewModel()
        // Requests a code first, so the backend's outbox holds a code for this number when the
        // wrong one is picked below.
        RequestOtpJob(vm, number)()
        // Uses 000000 unless that is the code the backend sent, in which case it uses 111111. The
        // entered code therefore never matches the one sent.
        vm.state.update { it.copy(code = "000000".takeIf { c -> c != backend.outbox.lastCodeFor(number) } ?: "111111") }
        VerifyOtpJob(vm, number)()
        assertTrue(vm.state.value.isError)
        // The failed check leaves the store's auth token empty, so nobody is signed in.
        assertEquals("", store.authToken)
    }
}
