package app.subscription.details

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 31 from the start: the signed-in user's my-subscription link opens "manage_subscription", which loads the user's subscriptions from the backend. */
class MySubscriptionLinkTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theMySubscriptionLinkOpensTheUsersSubscriptions() {
        signIn()
        val app = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { shown("Search") && viewModel.authStateFlow.value.userId.isNotEmpty() }
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/my_subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("My subscriptions") && shown("No active subscription message") }
    }
}
