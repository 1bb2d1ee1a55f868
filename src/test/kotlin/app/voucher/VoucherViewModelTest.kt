package app.voucher

import analytics.AnalyticsSetup
import androidx.test.core.app.ApplicationProvider
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.subscription.SubsFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 32: a signed-in user redeems a voucher through VoucherViewModel as the graph builds it (id 23). */
@RunWith(RobolectricTestRunner::class)
class VoucherViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val analytics = AnalyticsSetup.start(context)
    private val fx = SubsFixture(context)

    @After
    fun stop() = fx.stop()

    @Test
    fun redeemedVoucherBecomesTheAccountsPackage() {
        val vm = VoucherViewModel(SubscriptionQueryRouter(fx.subscriptions, 0), SubscriptionActionRouter(fx.subscriptions, 5))
        val state = { vm.state().value as VoucherViewState }

        vm.onEvent(ActivateVoucher("VOUCHER-30"))
        fx.awaitMain { state().isRedeemedSuccess || state().isError }
        assertTrue(state().isRedeemedSuccess)
        // The package the backend now reports for the account.
        assertEquals(1, state().packageCode)
    }
}
