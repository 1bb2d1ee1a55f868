package app.dispatch4

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.auth.password.AccountRig
import app.auth.password.ForgotPasswordViewModel
import app.content.pipeline.AccountGateway
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.otp.reset.OtpResetPasswordViewModel
import app.otp.validation.OtpViewModel
import app.password.PasswordViewModel
import app.signup.SignupViewModel
import app.utils.TaggedHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import time.EpochTimeProvider
import tv.app1001.android.R
import verificationstate.VerificationViewModel

/** Registration (jobs 22, 23), then forgot password (job 24) of the same number, through their screens against stubs/backend. */
@RunWith(RobolectricTestRunner::class)

class SignInFlowsTest : AccountRig() {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val res = ApplicationProvider.getApplicationContext<Context>()
    private val number = "+971501234567"

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    private fun setContent(content: @androidx.compose.runtime.Composable () -> Unit) = activity.setup().get().setContent(content = content)

    // The screen's composition must not outlive its test.
    @After
    fun close() {
        activity.get().setContent {}
        activity.close()
    }

    private fun newPasswordViewModel() = PasswordViewModel(AccountGateway(accounts, 7), RepositoryGateway(accounts, 2))

    private fun typeSentCodeAndContinue(password: String) {
        idleUntil { backend.outbox.lastCodeFor(number) != null }
        idleUntil { runCatching { compose.onNodeWithTag("otp_validation_tf").assertExists() }.isSuccess }
        compose.onNodeWithTag("otp_validation_tf").performTextInput(backend.outbox.lastCodeFor(number)!!)
        compose.onNodeWithText(res.getString(R.string.continueButton)).performClick()
        idleUntil { runCatching { compose.onNodeWithTag("create_password_input_tf").assertExists() }.isSuccess }
        compose.onNodeWithTag("create_password_input_tf").performTextInput(password)
        compose.onNodeWithTag("create_password_continue_button").performClick()
    }

    @Test
    fun newNumberRegistersThroughTheSmsCodeThenResetsItsForgottenPassword() {
        val otp = OtpViewModel(accounts, accounts, PreferencesRepository(config), AccountGateway(accounts, 0), TaggedHolder(config, 21), Dispatchers.IO, EpochTimeProvider())
        val signup = SignupViewModel(AccountGateway(accounts, 0))
        val email = VerificationViewModel(AccountGateway(accounts, 0))
        var signedIn = 0
        setContent { RegistrationScreen({}, { signedIn++ }, {}, {}, {}, signup, otp, email, newPasswordViewModel()) }
        compose.onNodeWithTag("register_account_tf").performTextInput(number)
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithTag("phone_number_continue_button").performClick()
        typeSentCodeAndContinue("secret456")
        idleUntil { signedIn > 0 }
        assertTrue(store.isLoggedIn)
        runBlocking { accounts.clearUserData() }

        val sent = backend.outbox.messages().size
        var up = 0
        val forgot = ForgotPasswordViewModel(AccountGateway(accounts, 2), AccountGateway(accounts, 5))
        val reset = OtpResetPasswordViewModel(accounts, accounts, PreferencesRepository(config), TaggedHolder(config, 21), Dispatchers.IO)
        activity.get().setContent { ResetPasswordScreen({ up++ }, forgot, reset, newPasswordViewModel()) }
        compose.onNodeWithTag("reset_account_tf").performTextInput(number)
        compose.onNodeWithText(res.getString(R.string.continueButton)).performClick()
        idleUntil { backend.outbox.messages().size > sent }
        typeSentCodeAndContinue("secret789")
        idleUntil { runCatching { compose.onNodeWithTag("password_reset_go_to_sign_in_button").assertExists() }.isSuccess }
        compose.onNodeWithTag("password_reset_go_to_sign_in_button").performClick()
        assertEquals(1, up)
        assertTrue(runBlocking { accounts.loginWithPassword(number, "secret789", false).getOrThrow() })
    }
}
