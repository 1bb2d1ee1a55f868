package app.dispatch4

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.auth.password.AccountRig
import app.auth.password.ForgotPasswordViewModel
import app.content.pipeline.AccountGateway
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.app1001.android.R

/** Job 21 through the sign-in destination's screen: a wrong password shows the backend's refusal, the right one signs in. */
@RunWith(RobolectricTestRunner::class)
class SignInScreenTest : AccountRig() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun wrongPasswordIsRefusedRightOneSignsIn() {
        val number = "+971501234567"
        runBlocking {
            accounts.requestLoginCode(number)
            accounts.verifyLoginCode(number, backend.outbox.lastCodeFor(number)!!)
            accounts.loginWithPasswordRemote("secret123", null).getOrThrow()
            accounts.clearUserData()
        }
        val res = ApplicationProvider.getApplicationContext<Context>()
        val vm = ForgotPasswordViewModel(AccountGateway(accounts, 2), AccountGateway(accounts, 5))
        var signedIn = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { SignInScreen(Page.EMPTY, { signedIn++ }, {}, {}, {}, {}, {}, {}, vm) }
        compose.onNodeWithTag("sign_in_account_tf").performTextInput(number)
        compose.onNodeWithTag("password_input_tf").performTextInput("wrong-pass")
        compose.onNodeWithTag("sign_in_button").performClick()
        idleUntil { vm.passwordState.value.isError }
        compose.onNodeWithText(res.getString(R.string.authInvalidCredentials)).assertExists()
        assertFalse(store.isLoggedIn)

        compose.onNodeWithTag("password_input_tf").performTextReplacement("secret123")
        compose.onNodeWithTag("sign_in_button").performClick()
        idleUntil { signedIn > 0 }
        assertEquals(1, signedIn)
        assertTrue(store.isLoggedIn)
    }
}
