package app.auth.password

import androidx.lifecycle.viewModelScope
import app.content.pipeline.AccountGateway
import app.screens.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The password step of phone sign-in: checks the typed password, signs in with it, or sends a reset code. */
class ForgotPasswordViewModel(val passwordRepository: AccountGateway, val smsRepository: AccountGateway) : BaseViewModel() {

    val passwordState = MutableStateFlow(PasswordState.DEFAULT)

    val effects get() = valueFlow

    override fun observeState() = passwordState

    fun onAction(action: ForgotPasswordAction) {
        viewModelScope.launch {
            when (action) {
                is PasswordTextChanged -> validatePassword(action.textFieldValue)
                is Login -> submitPassword(action.phoneNumber)
                is ForgotPassword -> requestResetOtp(action.phoneNumber)
            }
        }
    }
}

/** What the password screen asks of [ForgotPasswordViewModel]. */
sealed interface ForgotPasswordAction

/** Sent once the password signed the user in. */
object PasswordLoginDone

/** Sent once the reset code went out. */
object ResetOtpSent
