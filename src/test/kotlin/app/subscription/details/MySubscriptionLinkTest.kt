package app.subscription.details

import android.content.Intent
import android.net.Uri
import mobile.app.BackendAppTest
import org.junit.Test

/** Job 31 from the start: the signed-in user's my-subscription link opens "manage_subscription", which loads the user's subscriptions from the backend. */
class MySubscriptionLinkTest : BackendAppTest() {
    @Test
    fun theMySubscriptionLinkOpensTheUsersSubscriptions() {
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/my_subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("My subscriptions") && shown("No active subscription message") }
    }
}
