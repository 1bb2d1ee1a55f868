/*
 * Gives the number the password Secret123! through the backend API, then opens the sign-in screen
 * through its deep link. A wrong password must bring up the app's invalid-credentials message.
 * Replacing it with the right one must lead MainViewModel to a logged-in state with a user id.
 */
package app.dispatch4

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import app1001.common.domain.model.AuthState
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** From the start: the app's sign-in route refuses a wrong password and signs in with the right one, the user's id loaded. */
class SignInStartTest : BackendAppTest() {
    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        pointAppAtBackend()
        val number = "+971501234567"
        // Same setup as the reset flow: send a code, verify it for a reset token, and set
        // Secret123! with that token.
        runBlocking {
            api.sendSmsCode(number)
            api.resetPassword("Secret123!", api.verifyResetCode(number, backend.outbox.lastCodeFor(number)!!, true, null).resetToken!!)
        }
        val app = startMain()
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/sign-in?proceed_to_subscription=false&back_to_content_details=false&asset_id=&token=")))
        compose.waitUntil(30_000) { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("sign_in_button")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("sign_in_account_tf").performTextInput(number)
        compose.onNodeWithTag("password_input_tf").performTextInput("wrong-pass")
        compose.onNodeWithTag("sign_in_button").performClick()
        // The expected text comes from the app's own resources, so the check follows that string
        // wherever it is changed.
        compose.waitUntil(30_000) { shown(app.get().getString(tv.app1001.android.R.string.authInvalidCredentials)) }
        // Replaces the wrong password's text instead of appending to it.
        compose.onNodeWithTag("password_input_tf").performTextReplacement("Secret123!")
        compose.onNodeWithTag("sign_in_button").performClick()
        // Advances the main looper by 100 ms on each poll, so delayed main-thread work runs, until
        // the auth state is LoggedIn with a user id.
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); viewModel.authStateFlow.value.let { it is AuthState.LoggedIn && it.userId.isNotEmpty() } }
    }
}
