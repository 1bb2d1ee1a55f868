package app.subscription

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cast.playback.AppComponent
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * From the start: a signed-in user follows the subscription link to the plans, chooses the configuration's monthly plan
 * and subscribes; the store (the real billing library, with no Play Store under Robolectric) has no such product, so the
 * payment fails (-5) and the user stays unsubscribed.
 */
class SubscriptionLinkTest : BackendAppTest() {
    @Test
    fun theChosenMonthlyPlanIsAskedOfTheStoreWhichCannotSellItSoThePaymentFailsUnsubscribed() {
        val (app, viewModel) = startSignedIn()
        val events = recordEvents()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=${viewModel.authStateFlow.value.userId}")))
        compose.waitUntil(30_000) { shown("○ Monthly") }
        compose.onNodeWithText("○ Monthly").performClick()
        compose.waitUntil(10_000) { shown("● Monthly") }
        compose.onNodeWithText("Subscribe").performClick()
        compose.waitUntil(30_000) { shown("Invalid subscription title") && shown("Invalid subscription message") }
        assertEquals("stub.monthly", events.single { it.name == "subscribe_clicked" }.properties!!["plan_id"])
        assertEquals("-5", events.single { it.name == "billing_error" }.properties!!["error_code"])
        val graph = ApplicationProvider.getApplicationContext<Mobile1001Application>().generatedComponent() as AppComponent
        assertTrue(runBlocking { graph.settingsStoreProvider.get().fetchActiveSubscription() }.getOrThrow().subscriptions.isEmpty())
    }
}
