package app.subscription

import analytics.AnalyticsSetup
import androidx.test.core.app.ApplicationProvider
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.SubscriptionActionRouter
import app.utils.TaggedHolder
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A store purchase verified with the server through PlansViewModel as the graph builds it (id 22); the start test (SubscriptionLinkTest) cannot reach it, the store under Robolectric sells nothing. */
@RunWith(RobolectricTestRunner::class)
class PlansViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val analytics = AnalyticsSetup.start(context)
    private val fx = SubsFixture(context)
    private val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
    private val config = ConfigRepository(Dispatchers.IO, fx.startup, fx.preferences, pages, PageMapperHolder(pages), fx.remote)
    private val vm = PlansViewModel(
        AccountGateway(fx.account, 0), SubscriptionActionRouter(fx.subscriptions, 5), SubscriptionActionRouter(fx.subscriptions, 1),
        SubscriptionActionRouter(fx.subscriptions, 4), context, TaggedHolder(config, 21),
    )

    @After
    fun stop() = fx.stop()

    private fun purchase(product: String) = Purchase(
        """{"orderId":"GPA.1","packageName":"tv.app1001.android","productId":"$product",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"t1","acknowledged":false}""",
        "sig"
    )

    @Test
    fun onlyAServerVerifiedPurchaseSucceeds() {
        // A purchase of a product the backend does not sell is refused by the server ...
        runBlocking { vm.checkUnacknowledgedPurchases(listOf(purchase("1001.premium.monthly"))) }
        fx.awaitMain { vm.uiState.value.subscriptionStatus == PaymentSuccessServerError.instance }
        assertEquals(PaymentSuccessServerError.instance, vm.uiState.value.subscriptionStatus)
        // ... and one it sells is verified and becomes the account's subscription.
        runBlocking { vm.checkUnacknowledgedPurchases(listOf(purchase("stub.monthly"))) }
        fx.awaitMain { vm.uiState.value.subscriptionStatus == SvodSuccessState }
        assertEquals(SvodSuccessState, vm.uiState.value.subscriptionStatus)
        assertEquals(1, runBlocking { fx.subscriptions.fetchActiveSubscription() }.getOrThrow().subscriptions.size)
    }
}
