/*
 * Builds accounts as AuthRepositoryImpl objects, each with its own device id. All of them share
 * one in-process BackendServer, one local auth store, an in-memory database and empty startup
 * stores, and the test drives TvLoginViewModel through its actions. In the first test the TV
 * account creates a QR login session and the phone's view model gets its scan token. With nobody
 * signed in, the phone asks for sign-in and the TV's poll still reports PENDING. The second test
 * checks that Refresh fills a session id and a QR URL. View-model work runs on Robolectric's main
 * looper, so awaitMain runs it between checks.
 */
package app.login.tv

import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.FavoriteRepository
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
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.login.QrLoginStatus
import backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefetch.AuthRepositoryImpl
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File
import java.time.Duration

/** A signed-out phone that scans a TV's QR code is asked to sign in and approves nothing (the signed-in approval: QrApprovalStartTest). */
@RunWith(RobolectricTestRunner::class)
class TvLoginViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Started as the field initializes, so each test instance has its own server, stopped in stop.
     */
    private val backend = BackendServer().apply { start() }
    /**
     * The same auth store backs every account built here, so one setTestingEnv call points all of
     * them at the backend.
     */
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    private val preferences = AppPreferences(
        PreferenceDataStoreFactory.create { File(context.filesDir, "tv-login-test.preferences_pb") }, db,
    )
    /**
     * Each of the four stores reads back its EMPTY default and writes nothing, so the startup
     * configuration begins empty.
     */
    private val startup = AppStartupRepository(
        Dispatchers.IO,
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.cms.ApplicationConfiguration.EMPTY)) { File(context.filesDir, "a") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.MikaConfigurationResponse.EMPTY)) { File(context.filesDir, "m") },
        DataStoreFactory.create(serializerOf(emptyMap<String, String>())) { File(context.filesDir, "d") },
        DataStoreFactory.create(serializerOf(app1001.common.domain.model.mika.Branding.EMPTY)) { File(context.filesDir, "b") },
    )

    @After
    fun stop() { backend.stop(); db.close() }

    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    // No Firebase Messaging component under Robolectric; these paths never ask for a push token.
    private fun noPush(): PushTokenProvider {
        // allocateInstance creates the object without running any constructor or field
        // initializer.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider
    }

    /**
     * Each call builds a fresh remote and repository for the given device id, sharing the store,
     * database, preferences and startup stores.
     */
    private fun accounts(deviceId: String): AuthRepositoryImpl {
        val remote = FavoriteRepository(
            Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
            startup, noPush(), preferences, store, VmapParser(0), DeviceInfo(id = deviceId),
        )
        // The same FavoriteRepository fills both remote parameters.
        return AuthRepositoryImpl(
            remote, store, LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup),
            remote, preferences, SubscriptionActionRouter(SubscriptionRepository(remote, preferences), 0),
            LocalAnalyticsDataSourceHelperImpl(context), context,
        )
    }

    // Runs the main looper (the view model's scope) until the condition holds or 10 s pass.
    private fun awaitMain(condition: () -> Boolean) {
        // Returns quietly when time runs out, leaving the asserts that follow to report the
        // failure. The sleep gives work on the IO dispatcher real time to finish between looper
        // runs.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
    }

    private fun tvSession(): Pair<AuthRepositoryImpl, app1001.common.domain.model.login.QrLoginSessionResponse> {
        val tv = accounts("tv-1")
        // getOrThrow fails the test at once if the backend refuses to create the session.
        return tv to runBlocking { tv.createQrLoginSession().getOrThrow() }
    }

    /**
     * The !! fails the test if the QR URL carries no scanToken parameter.
     */
    private fun scanToken(qrUrl: String) = io.ktor.http.Url(qrUrl).parameters["scanToken"]!!


    @Test
    fun signedOutPhoneIsAskedToSignInAndApprovesNothing() {
        // Points the shared store at this test's backend before any account is built from it.
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        val (tv, session) = tvSession()
        val viewModel = TvLoginViewModel(accounts("phone-1"), SavedStateHandle())

        // The phone view model receives only the scan token, as it would from the scanned link.
        viewModel.onAction(StartApproval(scanToken(session.qrUrl)))
        awaitMain { viewModel.uiState.value.shouldPromptLogin }

        assertTrue(viewModel.uiState.value.shouldPromptLogin)
        assertFalse(viewModel.uiState.value.isApprovalSuccess)
        // Polling from the TV shows the session was never approved: its status is still PENDING.
        assertEquals(QrLoginStatus.PENDING, runBlocking { tv.loginWithQrCode(session.sessionId).getOrThrow().qrStatus })
    }

    @Test
    fun refreshOnAFirstLaunchRequestsASessionAndQrCode() {
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        val viewModel = TvLoginViewModel(accounts("tv-1"), SavedStateHandle())

        // With an empty SavedStateHandle there is no earlier session, so Refresh must ask the
        // backend for a new one.
        viewModel.onAction(Refresh)
        awaitMain { viewModel.uiState.value.qrUrl.isNotBlank() }

        assertTrue(viewModel.uiState.value.sessionId.isNotBlank())
        assertTrue(viewModel.uiState.value.qrUrl.isNotBlank())
    }
}
