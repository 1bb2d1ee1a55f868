/*
 * Builds FavoriteRepository by hand over a started BackendServer, an in-memory Room database, a
 * file-backed preferences DataStore, and an AppStartupRepository whose four stores ignore their
 * files. The test then follows the SMS password-reset flow through the repository's content API.
 * checkAccountExists turns from false to true and accepts the number with or without a leading
 * plus. Every field is created anew for each test instance, and the @After method stops the server
 * and closes the database.
 */
package app.auth

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.core.DataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.local.PreferenceStore
import app.vmap.VmapParser
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.device.DeviceInfo
import backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.EpochTimeProvider
import java.io.File

/** The repository layer (FavoriteRepository, the account data source) against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class FavoriteRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Started while the field is initialised, so baseUrl is ready before setTestingEnv points the
     * store at it.
     */
    private val backend = BackendServer().apply { start() }
    /**
     * The PreferenceStore's clearAll does nothing, so clearing leaves nothing to undo.
     */
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    /**
     * allowMainThreadQueries lets Room calls made from the blocking test thread go through.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    private val preferences = AppPreferences(
        PreferenceDataStoreFactory.create { File(context.filesDir, "repo-test.preferences_pb") }, db,
    )

    @After
    fun stop() { backend.stop(); db.close() }

    /**
     * The arguments are positional and follow FavoriteRepository's constructor order; each call
     * returns a new repository.
     */
    private fun repository(): FavoriteRepository {
        return FavoriteRepository(
            Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
            appStartup(), noPush(), preferences, store, VmapParser(0), DeviceInfo(),
        )
    }

    // No Firebase Messaging component under Robolectric; these paths never ask for a push token.
    private fun noPush(): PushTokenProvider {
        // Fetches the Unsafe singleton by reflection; allocateInstance builds a PushTokenProvider
        // without running any constructor, so every field it has stays at its default.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider
    }

    /**
     * Four stores backed by files named a, m, d and b; with serializerOf, reads always give the
     * matching EMPTY or empty value.
     */
    private fun appStartup() = app.coroutines.flow.AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.cms.ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.Branding.EMPTY)) { File(context.filesDir, "b") },
    )

    /**
     * readFrom ignores the bytes and returns empty, and writeTo writes nothing to the file.
     */
    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    @Test
    fun accountExistsOnlyOnceAPasswordIsSetWithOrWithoutPlus() = runBlocking {
        // Points the auth store at the running backend before the repository makes any call.
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        val repository = repository()
        val number = "971501234567"
        // The number is unknown before a password is set.
        assertEquals(false, repository.checkAccountExists(number).getOrThrow())
        val api = repository.getContentApi()
        api.sendSmsCode("+$number")
        // The code comes from the backend's outbox of sent SMS; verifying it yields the reset
        // token, and the !! throws if the backend gives none.
        val reset = api.verifyResetCode("+$number", backend.outbox.lastCodeFor("+$number")!!, true, null).resetToken!!
        // Setting the password is what makes the account count as existing.
        api.resetPassword("Secret123!", reset)
        assertEquals(true, repository.checkAccountExists(number).getOrThrow())
        // The same account is found when the number carries a plus.
        assertEquals(true, repository.checkAccountExists("+$number").getOrThrow())
    }
}
