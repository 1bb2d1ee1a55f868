/*
 * Restores a purchase on My subscriptions: the screen opens with no subscription, Renew
 * subscription is tapped, and the test delivers the store's query result through the screen's own
 * billing client. Once the backend verifies the purchase, the screen offers Cancel subscription.
 */
package app.subscription.details

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.billing.SubscriptionQueryListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import mobile.app.BackendAppTest
import org.junit.Test

/**
 * From the start: a purchase restored on My subscriptions (Renew subscription), verified with the backend, shows there. The
 * store's answer is the test's own call, as in BillingClientManagerTest.
 */
class RestoreInMySubscriptionsTest : BackendAppTest() {
    @Test
    fun aRestoredPurchaseShowsInMySubscriptions() {
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/my_subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("My subscriptions") && shown("No active subscription message") }
        // The screen's view model is taken from the activity's store; the !! fails the test if the
        // route has not made one.
        val manage = routeViewModel(app.get().viewModelStore, ManageSubscriptionViewModel::class.java)!!
        // The tap comes before the query result so the restore is in progress when the result
        // arrives.
        compose.onNodeWithText("Renew subscription").performClick()
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"tv.app1001.android","productId":"stub.monthly","purchaseTime":1,"purchaseState":0,"purchaseToken":"t1","acknowledged":false}""",
            "sig",
        )
        // The listener wraps the view model's billing client and receives an OK result with one
        // unacknowledged monthly purchase.
        SubscriptionQueryListener(manage.billingClient).onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), listOf(purchase))
        compose.waitUntil(30_000) { shown("Cancel subscription") }
    }
}
