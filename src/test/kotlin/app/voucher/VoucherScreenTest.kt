/*
 * Tests VoucherScreen over a VoucherViewModel built on the fixture's subscription routers. Some
 * tests type into the only text field, press the redeem button by its tag and wait on the main
 * looper for the view model's state. Others write the state directly to check how the screen
 * reacts to error codes and a countdown, or push a value through sendValue to reach the subscribed
 * callback. The fixture's backend answers redeem requests, and stopping it makes them unreachable.
 */
package app.voucher

import analytics.AnalyticsSetup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.subscription.SubsFixture
import app.theme2.ContentTabBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.app1001.android.R

/**
 * The voucher route's screen is the first commit's VoucherBottomSheetContent over VoucherViewModel:
 * redeem waits for a whole 16-character code, which the backend then judges; a redeemed voucher whose
 * refreshed package is still the free one goes on as subscribed, through ActionFlowCollector (kind 1).
 */
@RunWith(RobolectricTestRunner::class)
class VoucherScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val analytics = AnalyticsSetup.start(context)
    private val fx = SubsFixture(context)
    /**
     * All four tests share this one view model, built with the test instance.
     */
    private val vm = VoucherViewModel(SubscriptionQueryRouter(fx.subscriptions, 0), SubscriptionActionRouter(fx.subscriptions, 5))

    // Each test ends idle: Robolectric drops the main looper's messages between tests, and a dropped
    // dispatch leaves Compose's process-wide AndroidUiDispatcher.Main never dispatching again.
    @After
    fun stop() { rule.waitForIdle(); fx.stop() }

    /**
     * Only onSubscribed and onHelp are exposed, and the other four callbacks are no-ops in every
     * test.
     */
    private fun show(onSubscribed: () -> Unit = {}, onHelp: () -> Unit = {}) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { VoucherScreen({}, {}, {}, onSubscribed, {}, onHelp, vm) }
        }

    @Test
    fun redeemWaitsForAWholeCodeAndARejectedCodeCountsAsAFailedAttempt() {
        show()
        val redeem = rule.onNodeWithTag("voucher_screen_redeem_voucher")
        // VOUCHER-30 has 10 characters, fewer than the 16 a whole code needs, so redeem stays
        // disabled.
        rule.onNode(hasSetTextAction()).performTextInput("VOUCHER-30")
        redeem.assertIsNotEnabled()
        // performTextReplacement replaces the text instead of appending to it. UNKNOWN-VOUCHER1
        // has exactly 16 characters.
        rule.onNode(hasSetTextAction()).performTextReplacement("UNKNOWN-VOUCHER1")
        redeem.assertIsEnabled().performClick()
        // The backend's rejection arrives asynchronously, so the test waits until isError is set.
        fx.awaitMain { vm.observeState().value.isError }
        // The rejected code is recorded once in failedVouchersCode.
        assertEquals(listOf("UNKNOWN-VOUCHER1"), vm.observeState().value.failedVouchersCode)
        assertFalse(vm.observeState().value.isRedeemedSuccess)
    }

    @Test
    fun aRequestThatCannotReachTheBackendEndsLoadingWithAnError() {
        show()
        // Stopping the backend before the click makes the redeem request fail to connect.
        fx.backend.stop()
        rule.onNode(hasSetTextAction()).performTextInput("UNKNOWN-VOUCHER1")
        rule.onNodeWithTag("voucher_screen_redeem_voucher").performClick()
        fx.awaitMain { vm.observeState().value.isError }
        // The connection failure clears isLoading as well as setting isError.
        assertFalse(vm.observeState().value.isLoading)
    }

    @Test
    fun aBlockedUserIsSentToHelpAndALockedOutOneWaitsForTheCountdown() {
        var help = 0
        show(onHelp = { help++ })
        // observeState returns the writable state, so error codes can be set with no backend call.
        val state = vm.observeState()
        state.value = state.value.copy(isError = true, errorCode = "USER_BLOCKED")
        // With USER_BLOCKED the contact-us button is enabled and leads to onHelp.
        rule.onNodeWithTag("voucher_screen_contact_us").assertIsEnabled().performClick()
        assertEquals(1, help)
        // Going to help does not start loading.
        assertFalse(state.value.isLoading)
        state.value = state.value.copy(errorCode = "TOO_MANY_ATTEMPTS", startCountDown = true, timerValue = 125)
        // With TOO_MANY_ATTEMPTS and a running countdown, the button reads tryAgainIn plus the
        // timer and is disabled; 125 seconds reads 02 : 05.
        rule.onNodeWithText(context.getString(R.string.tryAgainIn) + " 02 : 05").assertIsNotEnabled()
    }

    @Test
    fun aRedeemedVoucherWhosePackageIsStillFreeGoesOnAsSubscribed() {
        var subscribed = 0
        show(onSubscribed = { subscribed++ })
        // What the view model sends when the refreshed subscription is the free package.
        vm.sendValue(ConnectionState)
        // sendValue returns before the screen reacts, so the test waits for onSubscribed to run
        // once.
        rule.waitUntil(20_000) { subscribed == 1 }
    }
}
