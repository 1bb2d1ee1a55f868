package app.subscription.details

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import org.junit.Test

/**
 * From the start: with a voucher subscription, "manage_subscription" lists it; restore is tracked and asks the store
 * (PurchaseVerifier for each purchase), and cancel opens the package's page, where a store subscription is cancelled.
 */
class ManageSubscriptionStartTest : BackendAppTest() {
    @Test
    fun restoreIsTrackedAndCancelOpensThePackagesPage() {
        val (app, viewModel) = startSignedIn()
        activateVoucher()
        val events = recordEvents()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/my_subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("My subscriptions") && shown("Cancel subscription") }
        compose.onNodeWithText("Renew subscription").performClick()
        compose.waitUntil(10_000) { events.any { it.name == "manage_sub_restore_subscription" } }
        compose.onNodeWithText("Cancel subscription").performClick()
        // The package's page, once loaded, offers its purchase or renewal button.
        compose.waitUntil(30_000) { !shown("My subscriptions") && (shown("Subscribe") || shown("Renew subscription")) }
    }
}
