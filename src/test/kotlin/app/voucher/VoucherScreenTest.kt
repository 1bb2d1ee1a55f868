package app.voucher

import analytics.AnalyticsSetup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.subscription.SubsFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.app1001.android.R

/** Job 32: a code typed into the voucher screen is redeemed through VoucherViewModel; start exploring hands over. */
@RunWith(RobolectricTestRunner::class)
class VoucherScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val analytics = AnalyticsSetup.start(context)
    private val fx = SubsFixture(context)

    @After
    fun stop() = fx.stop()

    @Test
    fun typedVoucherIsRedeemedAndStartExploringHandsOver() {
        val vm = VoucherViewModel(SubscriptionQueryRouter(fx.subscriptions, 0), SubscriptionActionRouter(fx.subscriptions, 5))
        var redeemed = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            VoucherScreen({}, {}, {}, {}, { redeemed++ }, vm)
        }
        rule.onNode(hasSetTextAction()).performTextInput("VOUCHER-30")
        rule.onNodeWithText(context.getString(R.string.redeemAndSubscribe)).performClick()
        fx.awaitMain { vm.observeState().value.isRedeemedSuccess }
        rule.onNodeWithText(context.getString(R.string.startExploring)).performClick()
        assertEquals(1, redeemed)
    }
}
