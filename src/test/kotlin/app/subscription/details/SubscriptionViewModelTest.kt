/*
 * Checks one voucher subscription's package details through SubscriptionViewModel. A 30-day
 * voucher is activated on the backend, its id is read from the subscription status, and the view
 * model is built with source "voucher". After awaitMain sees the latest subscription loaded, the
 * state must show it as valid until its end, not billed by the store, and no longer loading.
 */
package app.subscription.details

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.cms.navigation.ConfigRepository
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.SubscriptionActionRouter
import app.subscription.SubsFixture
import app1001.common.domain.model.isp.SubscriptionValidityState
import kotlinx.coroutines.Dispatchers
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

/** One subscription's package details through details.SubscriptionViewModel as the graph builds it (id 20). */
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val fx = SubsFixture(context)
    private val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
    private val config = ConfigRepository(Dispatchers.IO, fx.startup, fx.preferences, pages, PageMapperHolder(pages), fx.remote)

    @After
    fun stop() = fx.stop()

    @Test
    fun aVoucherSubscriptionShowsValidUntilItsEnd() {
        // getOrThrow fails the test at once if the backend rejects the voucher.
        runBlocking { fx.subscriptions.activateVoucher("VOUCHER-30") }.getOrThrow()
        val id = runBlocking { fx.subscriptions.fetchSubscriptionStatus() }.getOrThrow().subscriptions!!.first()!!.id!!
        val preferences = PreferencesRepository(config)
        val vm = SubscriptionViewModel(
            preferences, SavedStateHandle(mapOf("subscription_id" to id, "package_code" to 1, "subscription_source" to "voucher")),
            SubscriptionActionRouter(fx.subscriptions, 3), fx.account, preferences,
        )
        // The view model loads the subscription on the main looper, so the state is read only
        // after it is filled.
        fx.awaitMain { vm.observeState().value.latestSubscription != null }
        val state = vm.observeState().value
        // Not renewing, 30 days left: valid until its end, counted in whole hours; a voucher is no store billing.
        assertEquals(SubscriptionValidityState.ValidUntil, state.validityState)
        // 30 days are 720 hours; the range down to 718 allows for the time between activation and
        // the view model's count, when whole hours are counted downward.
        assertTrue(state.hoursRemaining in 718L..720L)
        assertTrue(state.expirationDate!!.isNotEmpty())
        assertFalse(state.isStoreSubscription)
        assertFalse(state.isLoading)
    }
}
