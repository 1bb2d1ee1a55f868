package app.content.pipeline

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.request.ApiClient
import app.auth.FavoriteRepository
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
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
import prefetch.AuthRepositoryImpl
import prefetch.SubscriptionRepository
import time.EpochTimeProvider
import java.io.File

/**
 * The account repository and the gateways and routers the view models reach it through, against
 * stubs/backend: magic-link sign-in (job 25), a voucher (job 32), family mode (job 29), approving a
 * TV login by QR code (job 27).
 */
@RunWith(RobolectricTestRunner::class)
class AccountGatewaysTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val backend = BackendServer().apply { start() }
    private val store = LocalUserAuthDataSourceImpl(
        context, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    private val db = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()
    private val preferences = AppPreferences(
        PreferenceDataStoreFactory.create { File(context.filesDir, "gateways-test.preferences_pb") }, db,
    )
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
    private val subscriptions = SubscriptionRepository(remote, preferences)
    private val accounts = accountsOf(remote, store)
    private val number = "+971507777777"

    @After
    fun stop() { backend.stop(); db.close() }

    // No Firebase Messaging component under Robolectric; these paths never ask for a push token.
    private fun noPush(): PushTokenProvider {
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        return unsafe.allocateInstance(PushTokenProvider::class.java) as PushTokenProvider
    }

    private fun accountsOf(remote: FavoriteRepository, store: LocalUserAuthDataSourceImpl) = AuthRepositoryImpl(
        remote, store, LocalDataSourceImpl(db.assetDao(), db.recommendationDao(), LocalAssetMapper(), startup),
        remote, preferences, SubscriptionActionRouter(subscriptions, 0), LocalAnalyticsDataSourceHelperImpl(context), context,
    )

    private fun <T> serializerOf(empty: T) = object : androidx.datastore.core.Serializer<T> {
        override val defaultValue = empty
        override suspend fun readFrom(input: java.io.InputStream) = empty
        override suspend fun writeTo(t: T, output: java.io.OutputStream) = Unit
    }

    private suspend fun signInByMagicLink() {
        store.setTestingEnv("secret", "app-key", backend.baseUrl)
        val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
        api.requestOtp(number)
        val link = api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!
        assertTrue(accounts.loginWithMagicLink(link).getOrThrow())
    }

    @Test
    fun magicLinkSignsInThroughTheAccountRepository() = runBlocking {
        val gateway = AccountGateway(accounts, 7)
        assertFalse(RepositoryGateway(accounts, 0).fetchAccountState().getOrThrow())
        signInByMagicLink()
        assertEquals(number, gateway.credentials.mobileNumber)
        assertTrue(RepositoryGateway(accounts, 0).fetchAccountState().getOrThrow())
    }

    @Test
    fun voucherActivatesASubscriptionThatIsSavedOnTheNextCheck() = runBlocking {
        signInByMagicLink()
        assertEquals(0, preferences.premiumWideFlow.first())
        assertTrue(SubscriptionQueryRouter(subscriptions, 0).querySubscriptionTeachingRequest("VOUCHER-30").getOrThrow().success!!)
        assertEquals(false, SubscriptionQueryRouter(subscriptions, 0).querySubscriptionTeachingRequest("VOUCHER-30").getOrThrow().success) // a used voucher is a rejection, not a failure
        assertEquals(1, SubscriptionActionRouter(subscriptions, 0).activateVoucher().getOrThrow().subscriptions.size)
        assertEquals(1, preferences.premiumWideFlow.first())
    }

    @Test
    fun familyModeIsSwitchedOnAndReadBack() = runBlocking {
        signInByMagicLink()
        assertTrue(RepositoryGateway(accounts, 9).setEnabled(true).isSuccess)
        assertTrue(RepositoryGateway(accounts, 7).fetchAccountState().getOrThrow())
    }

    @Test
    fun signedInPhoneApprovesTheTvLoginByQrCode() = runBlocking {
        signInByMagicLink()
        val tvRemote = FavoriteRepository(
            Dispatchers.IO, SendSmsResponseMapper(), ThumbnailMapper(), FavoriteToDomainMapper(),
            startup, noPush(), preferences, store, VmapParser(0), DeviceInfo(id = "tv-1"),
        )
        val tv = accountsOf(tvRemote, store)
        val session = tv.createQrLoginSession().getOrThrow()
        val scanToken = io.ktor.http.Url(session.qrUrl).parameters["scanToken"]!!
        assertEquals(QrLoginStatus.PENDING, tv.loginWithQrCode(session.sessionId).getOrThrow().qrStatus)
        assertTrue(accounts.approveQrLogin(scanToken).isSuccess)
        assertTrue(accounts.approveQrLogin(scanToken).isFailure)
        assertEquals(QrLoginStatus.CONSUMED, tv.loginWithQrCode(session.sessionId).getOrThrow().qrStatus)
    }
}
