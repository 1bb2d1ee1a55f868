/*
 * Tests the account settings' subscription view model over the fixture's signed-in account. The
 * first test activates a store subscription, waits for the settings state to show it with the
 * user's number, then sends Logout and records the view model's one-shot values until sign-out is
 * done. The second test builds the view model with one gateway over an account source whose user
 * deletion fails, and expects the delete-account error with loading cleared.
 */
package app.subscription.flow

import androidx.test.core.app.ApplicationProvider
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.SubscriptionActionRouter
import app.local.AccountDataSource
import app.subscription.SubsFixture
import app.utils.TaggedHolder
import app1001.common.domain.model.device.AppInfo
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account settings' subscription through flow.SubscriptionViewModel as the graph builds it (id 9), then sign-out. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionFlowViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val fx = SubsFixture(context)
    private val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
    private val config = ConfigRepository(Dispatchers.IO, fx.startup, fx.preferences, pages, PageMapperHolder(pages), fx.remote)

    @After
    fun stop() = fx.stop()

    @Test
    fun showsTheActiveSubscriptionThenSignsOut() {
        runBlocking { fx.subscriptions.activateSubscription("stub.monthly", "1", "t1", "GPA.1", "sig") }.getOrThrow()
        val vm = SubscriptionViewModel(
            AccountGateway(fx.account, 1), RepositoryGateway(fx.account, 4), RepositoryGateway(fx.account, 1), fx.startup,
            SubscriptionActionRouter(fx.subscriptions, 1), SubscriptionActionRouter(fx.subscriptions, 3), Dispatchers.IO,
            AppInfo(version = "1.0", applicationId = "app"), AccountGateway(fx.account, 0), TaggedHolder(config, 21),
            PreferencesRepository(config),
        )
        // Casts the current state each time it is called; a state of any other type throws
        // ClassCastException and fails the wait.
        val settings = { vm.state().value as SettingsViewState }
        // The subscription, its latest entry and the phone number arrive from separate loads, so
        // all three must be present before asserting.
        fx.awaitMain { settings().subscription != null && settings().latestSubscription != null && settings().userPhoneNumber == fx.number }
        assertEquals("stub.monthly", settings().subscription?.code)
        // The screen's end date is copied from the active subscription's end date.
        assertEquals(settings().subscription?.endDate, settings().subscriptionEnDate)
        assertEquals(fx.number, settings().userPhoneNumber)
        assertEquals(true, vm.state.value.isUserAuthenticated)

        // Sign-out: the account is signed out and the screen is told to move on.
        val sent = mutableListOf<Any?>()
        // The collector is started before the Logout event so the value it sends is not missed; it
        // runs on viewModelScope, which awaitMain drives through the main looper.
        vm.viewModelScope.launch { vm.valueFlow.collect { sent += it } }
        vm.onEvent(Logout)
        fx.awaitMain { !vm.state.value.isUserAuthenticated && sent.isNotEmpty() }
        // Exactly one value is expected, so a second emission during sign-out fails here.
        assertEquals(listOf(SafeModeEnabled), sent)
        assertFalse(fx.account.authState.value.isLoggedIn)
    }

    @Test
    fun failedDeletionSetsTheDeleteAccountError() {
        // The account repository as the graph builds it, over an account source whose user deletion fails.
        val failing = fx.accountsOver(object : AccountDataSource by fx.remote {
            override suspend fun deleteUser() = Result.failure<Unit>(java.io.IOException("offline"))
        })
        val vm = SubscriptionViewModel(
            AccountGateway(fx.account, 1), RepositoryGateway(failing, 4), RepositoryGateway(fx.account, 1), fx.startup,
            SubscriptionActionRouter(fx.subscriptions, 1), SubscriptionActionRouter(fx.subscriptions, 3), Dispatchers.IO,
            AppInfo(version = "1.0", applicationId = "app"), AccountGateway(fx.account, 0), TaggedHolder(config, 21),
            PreferencesRepository(config),
        )
        vm.onEvent(DeleteAccountAction.INSTANCE)
        fx.awaitMain { vm._logoutState.value.isErrorDeleteAccount }
        assertTrue(vm._logoutState.value.isErrorDeleteAccount)
        // The error must also end loading, so the screen does not keep its progress state after
        // the failure.
        assertFalse(vm._logoutState.value.isLoading)
    }
}
