package app.navigation3

import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import mobile.app.BackendAppTest
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A voucher redeemed from the more tab (more, My subscriptions, Subscription packages, Redeem voucher) opens the home page as
 * the only screen: the more tab then shows the more page, and Back from home leaves the app.
 */
class RedeemedVoucherTest : BackendAppTest() {
    @Test
    fun afterTheVoucherTheMoreTabShowsTheMorePageAndHomeIsTheLastScreen() {
        val (app, _) = startSignedIn()
        compose.onNodeWithText("more").performClick()
        compose.onNodeWithText("My subscriptions").performScrollTo().performClick()
        compose.waitUntil(30_000) { shown("Subscription packages") }
        compose.onNodeWithText("Subscription packages").performClick()
        redeemVoucherFromPlans("VOUCHER-30-DAYS1")
        compose.waitUntil(30_000) { shown("Start exploring") }
        compose.onNodeWithText("Start exploring").performClick()
        compose.waitUntil(10_000) { shown("Featured") }
        // The "Voucher redeemed" popup over the page takes the first tap.
        compose.onNodeWithText("Voucher redeemed").performClick()
        compose.onNodeWithText("more").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("more_screen_subscription_button").fetchSemanticsNodes().isNotEmpty() }
        app.get().onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(10_000) { shown("Featured") }
        app.get().onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        assertTrue(app.get().isFinishing)
    }
}
