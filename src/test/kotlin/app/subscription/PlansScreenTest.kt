package app.subscription

import analytics.AnalyticsSetup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.SubscriptionActionRouter
import app.theme2.ProvideColors
import app.theme2.defaultColors
import app.utils.TaggedHolder
import app1001.common.domain.model.cms.SubscriptionOptions
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.Dispatchers
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.app1001.android.R

/** Job 30: the plans screen over PlansViewModel as the graph builds it; the store stand-in answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class PlansScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val analytics = AnalyticsSetup.start(context)
    private val fx = SubsFixture(context)

    @After
    fun stop() = fx.stop()

    @Test
    fun configuredPlansShowVoucherPlanLeavesAndUnpaidPurchaseOnlyCloses() {
        // The CMS configuration's plans screen, as the app's configuration would carry it.
        val mika = MikaConfigurationResponse.EMPTY
        fx.startup.mikaConfigState.value = mika.copy(platforms = mika.platforms.copy(
            android = mika.platforms.android.copy(subscriptionPlansScreen2 = SubscriptionOptions.dummySubscriptionOptions)))
        val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
        val config = ConfigRepository(Dispatchers.IO, fx.startup, fx.preferences, pages, PageMapperHolder(pages), fx.remote)
        val vm = PlansViewModel(
            AccountGateway(fx.account, 0), SubscriptionActionRouter(fx.subscriptions, 5), SubscriptionActionRouter(fx.subscriptions, 1),
            SubscriptionActionRouter(fx.subscriptions, 4), context, TaggedHolder(config, 21),
        )
        var subscribed = 0
        var vouchers = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ProvideColors(defaultColors) { PlansScreen({}, {}, {}, { subscribed++ }, { vouchers++ }, {}, vm) }
        }
        fx.awaitMain { vm.uiState.value.subscriptionOptions != null }
        rule.onNodeWithText("entertainmentSubscription", substring = true).assertExists()
        rule.onNodeWithText("ultimateSubscription", substring = true).assertExists()

        // The voucher plan leaves for the voucher screen without billing.
        val voucherPlan = hasText(context.getString(R.string.redeemVoucher), substring = true)
        rule.onNode(hasScrollAction()).performScrollToNode(voucherPlan)
        rule.onNode(voucherPlan).performClick()
        rule.onNodeWithText("subscribeContinueButton").performClick()
        fx.awaitMain { vouchers == 1 }
        assertEquals(1, vouchers)

        rule.onNode(hasScrollAction()).performScrollToNode(hasText("entertainmentSubscription", substring = true))
        rule.onNodeWithText("entertainmentSubscription", substring = true).performClick()
        rule.onNodeWithText("subscribeContinueButton").performClick()
        fx.awaitMain { vm.uiState.value.showSubscriptionPaymentStatus }
        // The store's refusal (no retriable code): no start exploring, no retry, only close.
        rule.onNodeWithText(context.getString(R.string.startExploring)).assertDoesNotExist()
        rule.onNodeWithText(context.getString(R.string.retryPayment)).assertDoesNotExist()
        rule.onNodeWithText(context.getString(R.string.close)).performClick()
        rule.onNodeWithText(context.getString(R.string.close)).assertDoesNotExist()
        assertEquals(0, subscribed)
    }
}
