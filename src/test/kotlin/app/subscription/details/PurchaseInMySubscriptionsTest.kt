/*
 * Follows a store purchase from the start of the app: opens My subscriptions by deep link with no
 * subscription, goes to its plans, then hands the plans view model's billing client a successful
 * purchase update. The backend verifies the purchase, the payment status screen appears, and its
 * start button leads back to My subscriptions, which now offers to cancel.
 */
package app.subscription.details

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.billing.BillingClientManager
import app.subscription.PlansViewModel
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import mobile.app.BackendAppTest
import org.junit.Test

/**
 * From the start: a store purchase made from My subscriptions' plans, verified with the backend, shows in My subscriptions once
 * "Start exploring" leads back to it. The store's answer is the test's own call, as in BillingClientManagerTest.
 */
class PurchaseInMySubscriptionsTest : BackendAppTest() {
    @Test
    fun aStorePurchaseShowsInMySubscriptions() {
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/my_subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("My subscriptions") && shown("No active subscription message") }
        compose.onNodeWithText("Subscription packages").performClick()
        var plans: PlansViewModel? = null
        // The plans view model exists only after navigation, so the lookup is repeated inside the
        // wait until it returns one.
        compose.waitUntil(30_000) { plans = routeViewModel(app.get().viewModelStore, PlansViewModel::class.java); plans != null }
        // Reads the private billingClient field by reflection, so renaming that field breaks this
        // test at run time.
        val store = PlansViewModel::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.get(plans) as BillingClientManager
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"tv.app1001.android","productId":"stub.yearly","purchaseTime":1,"purchaseState":0,"purchaseToken":"t1","acknowledged":false}""",
            "sig",
        )
        // Delivers the store's purchase callback directly with an OK result and one unacknowledged
        // yearly purchase.
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(purchase))
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("payment_status_screen_start_watching").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("payment_status_screen_start_watching").performClick()
        // Cancel subscription appears only once the account has an active subscription, which
        // proves the purchase was stored.
        compose.waitUntil(30_000) { shown("My subscriptions") && shown("Cancel subscription") }
    }
}
