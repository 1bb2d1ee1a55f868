/*
 * Runs the email-code and magic-link sign-in steps: processEvent turns each event into a state
 * update or a launched repository call, and finish and fail turn the call's outcome into state
 * plus a one-shot effect sent through the base class's value flow.
 */
package verificationstate

import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import app.content.pipeline.AccountGateway
import app.screens.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Sign-in by a code sent to the email address, or by the code of a magic link. */
class VerificationViewModel(val accountGateway: AccountGateway) : BaseViewModel() {

    val state = MutableStateFlow(VerificationState.INITIAL)

    val effects get() = valueFlow

    override fun observeState() = state

    fun processEvent(event: VerificationEvent) {
        val repository = accountGateway.accountRepository
        // ConfirmCode sends the code held in state, so CodeChanged must come first; typing a new
        // code also clears the shown error.
        when (event) {
            is CodeChanged -> state.update { it.copy(code = event.code, authError = null) }
            is ResendCode -> launchBlock { repository.requestLoginCode(event.email).onFailure { fail(it) } }
            is ConfirmCode -> launchBlock { finish(repository.verifyLoginCode(event.email, state.value.code)) }
            is MagicLink -> launchBlock { finish(repository.loginWithMagicLink(event.code)) }
        }
    }

    private fun finish(result: Result<Boolean>) {
        // A call that succeeds but returns false still counts as a failure, with
        // AuthUnknownError.UNKNOWN.
        result.onSuccess { signedIn -> if (signedIn) sendValue(VerificationSucceeded) else fail(AuthUnknownError.UNKNOWN) }
            .onFailure { fail(it) }
    }

    private fun fail(error: Throwable) {
        // Any error that is not an AuthApiError is stored as AuthUnknownError.UNKNOWN.
        state.update { it.copy(authError = error as? AuthApiError ?: AuthUnknownError.UNKNOWN) }
        sendValue(VerificationFailed)
    }
}

data class VerificationState(val code: String, val authError: AuthApiError?) {
    companion object {
        val INITIAL = VerificationState("", null)
    }
}

sealed interface VerificationEvent
class CodeChanged(val code: String) : VerificationEvent
class ConfirmCode(val email: String) : VerificationEvent
class ResendCode(val email: String) : VerificationEvent
/** The code a magic link carried into the app. */
class MagicLink(val code: String) : VerificationEvent

/** Effects: signed in, or the step failed. */
object VerificationSucceeded
object VerificationFailed
