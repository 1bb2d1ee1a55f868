package app.ui.compose2

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.action.MainViewModel
import app.action.OnTelcoSubscriptionFlow
import app.cast.playback.AppComponent
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * From the start: the main screen's telecom sheet sends a code to the signed-in number, the code typed into it is
 * verified, and ending the flow loads the subscription the operator activated.
 */
class TelecomsActivationSheetTest : TelecomsSheetTest() {
    @Test
    fun theOfferSendsACodeTheTypedCodeIsVerifiedAndTheSubscriptionBecomesActive() {
        val viewModel = sendCodeFromTheOffer()
        compose.onNode(hasSetTextAction()).performTextInput(backend.outbox.lastCodeFor(number)!!)
        compose.onNodeWithText("Continue button").performClick()
        compose.waitUntil(30_000) { shown("Happy streaming button") }
        compose.onNodeWithText("Happy streaming button").performClick()

        val preferences = (ApplicationProvider.getApplicationContext<Mobile1001Application>().generatedComponent() as AppComponent).createDatabaseGateway()
        // The package code and the ISP flag are two DataStore edits, in that order: wait for both.
        compose.waitUntil(30_000) { runBlocking { preferences.premiumWideFlow.first() == 1 && preferences.ispSubscriptionFlow.first() } }
        assertEquals(false, viewModel.otpManager.state.value.showBottomSheet)
    }
}

/** Closing the sheet while the code's countdown runs keeps the code: reopening at verification sends none and the first code verifies. */
class TelecomsActivationSheetCloseTest : TelecomsSheetTest() {
    @Test
    fun closingDuringTheCountdownKeepsTheCodeAndReopeningAtVerificationSendsNoOther() {
        val viewModel = sendCodeFromTheOffer()
        val sent = backend.outbox.messages().size
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); !viewModel.otpManager.state.value.showBottomSheet }
        assertEquals(TelecomsActivationStep.OTP_VERIFICATION, viewModel.otpManager.state.value.currentStep)

        viewModel.send(OnTelcoSubscriptionFlow("subscription_page", TelecomsActivationStep.OTP_VERIFICATION))
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(backend.outbox.lastCodeFor(number)!!)
        compose.onNodeWithText("Continue button").performClick()
        compose.waitUntil(30_000) { shown("Happy streaming button") }
        assertEquals(sent, backend.outbox.messages().size)
    }
}

/** One test a class: the device id the graph needs is set once a class (AppStartTest). */
abstract class TelecomsSheetTest : BackendAppTest() {
    protected val number = "+971507777777"

    /** Signs [number] in, opens the sheet's offer on the launcher's main screen and sends the code from it. */
    protected fun sendCodeFromTheOffer(): MainViewModel {
        signIn(number)
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())[MainViewModel::class.java]
        viewModel.send(OnTelcoSubscriptionFlow("subscription_page"))
        // The offer sends the code to the session's number: wait for the session as well as for the offer.
        compose.waitUntil(30_000) { shown("Teleco offer activationbutton") && viewModel.authStateFlow.value.userId.isNotEmpty() }
        compose.onNodeWithText("Teleco offer activationbutton").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); viewModel.otpManager.state.value.currentStep == TelecomsActivationStep.OTP_VERIFICATION }
        return viewModel
    }
}
