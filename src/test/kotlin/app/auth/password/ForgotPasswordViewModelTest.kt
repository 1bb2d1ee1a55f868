package app.auth.password

import androidx.compose.ui.text.input.TextFieldValue
import app.auth.errors.AuthUnauthorized
import app.content.pipeline.AccountGateway
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The password step of sign-in (job 21) and its forgot-password code (job 24) through ForgotPasswordViewModel against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordViewModelTest : AccountRig() {
    private val number = "+971501234567"

    private fun viewModel() = runBlocking {
        // An account with a password: a verified code, then the password set with its reset token.
        accounts.requestLoginCode(number)
        accounts.verifyLoginCode(number, backend.outbox.lastCodeFor(number)!!)
        accounts.loginWithPasswordRemote("secret123", null).getOrThrow()
        accounts.clearUserData()
        ForgotPasswordViewModel(AccountGateway(accounts, 2), AccountGateway(accounts, 5))
    }

    @Test
    fun rightPasswordSignsInWrongOneShowsUnauthorized() = runBlocking {
        val vm = viewModel()
        vm.onAction(PasswordTextChanged(TextFieldValue("wrong-pass")))
        vm.onAction(Login(number))
        idleUntil { vm.passwordState.value.isError }
        assertEquals(AuthUnauthorized.UNAUTHORIZED, vm.passwordState.value.authError)
        assertFalse(store.isLoggedIn)

        vm.onAction(PasswordTextChanged(TextFieldValue("secret123")))
        assertFalse(vm.passwordState.value.isError)
        vm.onAction(Login(number))
        assertEquals(PasswordLoginDone, nextOf(vm.effects))
        assertTrue(store.isLoggedIn)
    }

    @Test
    fun forgotPasswordSendsResetCode() = runBlocking {
        val vm = viewModel()
        val sent = backend.outbox.messages().size
        vm.onAction(ForgotPassword(number))
        assertEquals(ResetOtpSent, nextOf(vm.effects))
        assertEquals(sent + 1, backend.outbox.messages().size)
    }
}
