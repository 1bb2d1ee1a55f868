package app.voucher

import analytics.AnalyticsSetup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.subscription.SubsFixture
import app.theme2.ContentTabBar
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 32: a redeemed voucher whose refreshed package is still the free one goes on as subscribed,
 * through the first commit's ActionFlowCollector (kind 1) on the voucher screen.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherFreePackageTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val analytics = AnalyticsSetup.start(context)
    private val fx = SubsFixture(context)

    @After
    fun stop() = fx.stop()

    @Test
    fun aRedeemedVoucherWhosePackageIsStillFreeGoesOnAsSubscribed() {
        val vm = VoucherViewModel(SubscriptionQueryRouter(fx.subscriptions, 0), SubscriptionActionRouter(fx.subscriptions, 5))
        var subscribed = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { VoucherScreen({}, {}, {}, { subscribed++ }, {}, viewModel = vm) }
        }
        // What the view model sends when the refreshed subscription is the free package.
        vm.sendValue(ConnectionState)
        rule.waitUntil(20_000) { subscribed == 1 }
    }
}
