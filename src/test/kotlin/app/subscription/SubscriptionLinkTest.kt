package app.subscription

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import org.junit.Test

/** Job 30 from the start: a signed-in user without a package follows the subscription link to the plans; subscribing is not paid, so the payment fails. */
class SubscriptionLinkTest : BackendAppTest() {
    @Test
    fun theSubscriptionLinkOpensThePlansAndAnUnpaidPurchaseFails() {
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("Subscribe") }
        compose.onNodeWithText("Subscribe").performClick()
        compose.waitUntil(30_000) { shown("Invalid subscription title") && shown("Invalid subscription message") }
    }
}
