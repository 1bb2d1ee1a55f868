package app.auth.password

import app.content.pipeline.AccountGateway
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The forgot-password code (job 24; the password step itself: SignInStartTest) through ForgotPasswordViewModel against stubs/backend. */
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
    fun forgotPasswordSendsResetCode() = runBlocking {
        val vm = viewModel()
        val sent = backend.outbox.messages().size
        vm.onAction(ForgotPassword(number))
        assertEquals(ResetOtpSent, nextOf(vm.effects))
        assertEquals(sent + 1, backend.outbox.messages().size)
    }
}
