/*
 * Sets a known password through the backend API first, so the account exists, and remembers the
 * last code sent. It then runs forgot-password through the UI, waits for a code different from the
 * remembered one, and enters that code and a new password. Finally it checks the success screen
 * and confirms through the API that the new password returns an auth token.
 */
package app.dispatch4

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** From the start: the sign-in link -> forgot password -> the reset code -> a new password, which the backend then accepts. */
class ResetPasswordStartTest : BackendAppTest() {
    @Test
    fun theForgotPasswordFlowSetsANewPassword() {
        pointAppAtBackend()
        val number = "+971501234567"
        // Registers the number with the password Secret123! through the API: send a code, verify
        // it for a reset token, then reset with that token.
        runBlocking {
            api.sendSmsCode(number)
            api.resetPassword("Secret123!", api.verifyResetCode(number, backend.outbox.lastCodeFor(number)!!, true, null).resetToken!!)
        }
        // The code used for the setup above; the wait below passes only once the UI's request has
        // produced a newer code.
        val oldCode = backend.outbox.lastCodeFor(number)
        val activity = startMain()
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/sign-in?proceed_to_subscription=false&back_to_content_details=false&asset_id=&token=")))
        compose.waitUntil(30_000) { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("sign_in_button")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Forgot password").onFirst().performClick()
        compose.onNodeWithTag("reset_account_tf").performTextInput(number)
        // Several nodes can match this text, so the first one is clicked.
        compose.onAllNodesWithText("Continue button").onFirst().performClick()
        compose.waitUntil(30_000) { backend.outbox.lastCodeFor(number) != oldCode && compose.onAllNodes(hasTestTag("otp_validation_tf")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("otp_validation_tf").performTextInput(backend.outbox.lastCodeFor(number)!!)
        compose.onAllNodesWithText("Continue button").onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasTestTag("create_password_input_tf")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("create_password_input_tf").performTextInput("Newpass456")
        compose.onNodeWithTag("create_password_continue_button").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasTestTag("password_reset_go_to_sign_in_button")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Password has been successfully updated").assertExists()
        // The backend accepting Newpass456 for this number shows that the reset reached it, not
        // just the screen.
        assertTrue(runBlocking { api.fetchAuthTokensByPassword("Newpass456", number, null) }.authToken.orEmpty().isNotEmpty())
    }
}
