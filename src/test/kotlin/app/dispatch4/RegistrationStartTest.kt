/*
 * Drives registration through the app, starting from the sign-in deep link. The test enters a new
 * number and ticks the only toggleable control, then waits for the OTP field and for the backend
 * to record a code. It delivers Play services' SMS broadcast straight to the app's registered
 * receivers and answers the consent intent with an SMS text that holds the code. The flow then
 * moves on to create-password, and the test waits until MainViewModel reports a logged-in state
 * with a user id.
 */
package app.dispatch4

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.action.MainViewModel
import app1001.common.domain.model.AuthState
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import mobile.app.BackendAppTest
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** From the start: the sign-in link -> register a new number -> the SMS code fills itself in (user consent) -> create password -> signed in, the user's id loaded. */
class RegistrationStartTest : BackendAppTest() {
    @Test
    fun aNewNumberRegistersWithTheAutofilledSmsCodeAndAPassword() {
        pointAppAtBackend()
        val number = "+971502223344"
        val activity = startMain()
        val viewModel = ViewModelProvider(activity.get())[MainViewModel::class.java]
        // A sign-in deep link with an empty asset id and an empty token opens the sign-in screen
        // with no content to return to.
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/sign-in?proceed_to_subscription=false&back_to_content_details=false&asset_id=&token=")))
        compose.waitUntil(30_000) { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("sign_in_button")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Register to watch").performClick()
        compose.onNodeWithTag("register_account_tf").performTextInput(number)
        // onNode needs exactly one toggleable node on screen; it is ticked before Continue.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithTag("phone_number_continue_button").performClick()
        // Waits both for the OTP field and for the backend's outbox to hold a code for this
        // number, since that code goes into the SMS below.
        compose.waitUntil(30_000) { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("otp_validation_tf")).fetchSemanticsNodes().isNotEmpty() && backend.outbox.lastCodeFor(number) != null }
        // The SMS arrives: Play services' broadcast with the consent intent, then the user allows reading it.
        val consent = Intent("sms.consent")
        // A successful SMS_RETRIEVED broadcast that carries the consent intent the app is expected
        // to launch.
        val sms = Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS)).putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Calls onReceive on every receiver the app has registered for this action, standing in
        // for Play services sending the broadcast.
        shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(SmsRetriever.SMS_RETRIEVED_ACTION) }.forEach { it.broadcastReceiver.onReceive(app, sms) }
        compose.waitForIdle()
        // Answers the launched consent intent with RESULT_OK and the SMS text, from which the app
        // takes the code that fills the field.
        shadowOf(activity.get()).receiveResult(consent, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is ${backend.outbox.lastCodeFor(number)}"))
        compose.waitUntil(30_000) { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("create_password_input_tf")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("create_password_input_tf").performTextInput("Secret123!")
        compose.onNodeWithTag("create_password_continue_button").performClick()
        // Each poll advances the main looper's clock by 100 ms, so delayed main-thread work runs,
        // until the auth state is LoggedIn with a non-empty user id.
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); viewModel.authStateFlow.value.let { it is AuthState.LoggedIn && it.userId.isNotEmpty() } }
    }
}
