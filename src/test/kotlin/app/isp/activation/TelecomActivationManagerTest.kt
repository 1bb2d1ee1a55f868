/*
 * Drives TelecomActivationManager against a SubsFixture backend. sendOtp moves to OTP_VERIFICATION
 * and starts a countdown, and the code the backend sent is read from the fixture's outbox. A wrong
 * code sets isOtpError and editing the code clears it; the right code reaches SUCCESS with the
 * timer at zero. startActivation does its work asynchronously, so the second test waits on the
 * main looper until the OTP is out.
 */
package app.isp.activation

import analytics.AnalyticsSetup
import androidx.test.core.app.ApplicationProvider
import app.content.pipeline.AccountGateway
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.subscription.SubsFixture
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Telecom activation by OTP, with the manager built as the graph builds it (kinds 6 and 7). */
@RunWith(RobolectricTestRunner::class)
class TelecomActivationManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val analytics = AnalyticsSetup.start(context)
    private val fx = SubsFixture(context)
    /**
     * The scope handed to the manager for its background work. It is cancelled after each test,
     * together with the fixture.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val manager = TelecomActivationManager(
        Dispatchers.IO, fx.account, AccountGateway(fx.account, 1),
        SubscriptionQueryRouter(fx.subscriptions, 6), SubscriptionQueryRouter(fx.subscriptions, 7),
        SubscriptionActionRouter(fx.subscriptions, 3),
    )

    @After
    fun stop() { scope.cancel(); fx.stop() }

    @Test
    fun otpSentToTheAccountNumberActivatesOnlyWithTheRightCode() = runBlocking {
        // The real code sent to the account's number is read from the outbox, so the test never
        // guesses an OTP.
        manager.sendOtp(scope, fx.account.authState.value)
        assertEquals(TelecomsActivationStep.OTP_VERIFICATION, manager.state.value.currentStep)
        assertTrue(manager.state.value.timerValue > 0)
        val code = fx.backend.outbox.lastCodeFor(fx.number)!!

        // Builds a wrong code of the same length: all zeros, or all ones if the real code happens
        // to be all zeros.
        manager.updateOtpCode("0".repeat(code.length).takeIf { it != code } ?: "1".repeat(code.length))
        manager.verifyOtp()
        assertTrue(manager.state.value.isOtpError)

        manager.updateOtpCode(code)
        // Editing the code alone clears the error flag, before any new verify.
        assertFalse(manager.state.value.isOtpError)
        manager.verifyOtp()
        assertEquals(TelecomsActivationStep.SUCCESS, manager.state.value.currentStep)
        // A verified code stops the countdown, so the next start sends a new OTP.
        assertEquals(0, manager.state.value.timerValue)
    }

    @Test
    fun startingAtVerificationWithNoCountdownShowsTheSheetWhileTheOtpIsSent() {
        manager.startActivation(scope, fx.account.authState.value, "subscription_page", "android", TelecomsActivationStep.OTP_VERIFICATION)
        // A running countdown marks the OTP as sent, which is what this waits for.
        fx.awaitMain { manager.state.value.timerValue > 0 }
        assertEquals(TelecomsActivationStep.OTP_VERIFICATION, manager.state.value.currentStep)
        assertTrue(manager.state.value.showBottomSheet)
    }
}
