/*
 * Drives the reset-code screen. onAction turns each LoginAction into either a direct state change
 * or a coroutine, and those coroutines write their results back into _state. The UI reads the same
 * flow through observeState. Config updates run independently and only touch otpLength.
 */
package app.otp.reset

import kotlinx.coroutines.CoroutineDispatcher as d_2
import androidx.compose.ui.text.input.TextFieldValue
import app.content.pipeline.PreferencesRepository
import app.account.AccountRepository
import app.cms.navigation.ConfigRepository
import app.utils.TaggedHolder
import app.screens.BaseViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class OtpResetPasswordViewModel(
    val authGateway: AccountRepository,
    val accountGateway: AccountRepository,
    val preferences: PreferencesRepository,
    configRepository: TaggedHolder,
    val ioDispatcher: d_2
) : BaseViewModel() {

    /**
     * Cancelled by timerCountdownCoroutine once the countdown ends.
     */
    var job: Job? = null

    /**
     * Starts with an empty code, no request made and a six-digit length until the config says
     * otherwise.
     */
    val _state = MutableStateFlow(
        OtpResetPasswordState(
            code = "",
            isError = false,
            isPhoneValidated = false,
            userOTPTextFieldValue = TextFieldValue(""),
            isOtpRequestSuccess = false,
            isOtpRequestLoading = false,
            isOtpRequestError = false,
            timerValue = 0,
            startCountDown = false,
            otpLength = 6
        )
    )

    init {
            // payload must be a ConfigRepository, or the cast throws while the view model is being
            // built; each navMenuSource emission overwrites otpLength for as long as
            // viewModelScope lives.
            val raw = ((configRepository.payload as ConfigRepository).navMenuSource)
            raw.map { settings -> _state.update { it.copy(otpLength = settings.otpLength) } }
                .launchIn(viewModelScope)
    }

    override fun observeState(): MutableStateFlow<OtpResetPasswordState> =
        _state

    /** The reset-code screen's actions. */
    fun onAction(action: LoginAction) {
        // Typing clears isError, so a failed check stops showing once the code is edited.
        when (action) {
            is OnUpdateOTPCode -> _state.update { it.copy(code = action.code, isError = false) }
            is ValidateOtpCode -> launchBlock { validateOtpCoroutine(action.phoneNumber) }
            is OnRequestNewCode -> launchBlock { sendSmsCoroutine(action.phoneNumber) }
        }
    }

}
