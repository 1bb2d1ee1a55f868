package app.subscription

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 30 from the start: a signed-in user without a package follows the subscription link to the plans; subscribing is not paid, so the payment fails. */
class SubscriptionLinkTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theSubscriptionLinkOpensThePlansAndAnUnpaidPurchaseFails() {
        signIn()
        val app = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { shown("Search") && viewModel.authStateFlow.value.userId.isNotEmpty() }
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("Subscribe") }
        compose.onNodeWithText("Subscribe").performClick()
        compose.waitUntil(30_000) { shown("Invalid subscription title") && shown("Invalid subscription message") }
    }
}
