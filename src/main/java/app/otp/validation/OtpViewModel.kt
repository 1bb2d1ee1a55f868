/*
 * Drives the one-time-code screen. onEvent either updates the shared state flow directly or runs a
 * job object, and each job reads and writes that same flow through its view model reference.
 * Requesting a code goes through smsSender. Checking a code goes through otpVerifier, using the
 * code stored by the latest update event. The countdown job works on timerValue and timerJob.
 * Config emissions keep otpLength in step with remote settings.
 */
package app.otp.validation

import kotlinx.coroutines.CoroutineDispatcher as d_2
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.content.pipeline.AccountGateway
import app.cms.navigation.ConfigRepository
import app1001.common.domain.model.AuthState
import app.content.pipeline.PreferencesRepository
import app.account.AccountRepository
import app.utils.TaggedHolder
import app.screens.BaseViewModel
import time.EpochTimeProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.util3.AnalyticsHolder

class OtpViewModel(
    val otpVerifier: AccountRepository,
    val smsSender: AccountRepository,
    val preferences: PreferencesRepository,
    accountGateway: AccountGateway,
    holder: TaggedHolder,
    val ioDispatcher: d_2,
    val epochTimeProvider: EpochTimeProvider
): BaseViewModel(){

    /**
     * Single source of screen state. otpLength starts at 6 and is replaced each time the config
     * source emits.
     */
    val state = MutableStateFlow(OtpValidationState(
        code = "",
        isPhoneValidated = false,
        isError = false,
        userOTPTextFieldValue = TextFieldValue(""),
        isOtpRequestSuccess = false,
        isOtpRequestLoading = false,
        isOtpRequestError = false,
        timerValue = 0,
        startCountDown = false,
        recaptchaToken = "",
        isLoading = false,
        otpLength = 6
    ))

    /**
     * Returns the same mutable flow the jobs write to, not a read-only view of it.
     */
    override fun observeState(): MutableStateFlow<OtpValidationState> = state

    /**
     * The holder's payload must be a ConfigRepository, or the cast throws while the view model is
     * being built.
     */
    init {
        (holder.payload as ConfigRepository).navMenuSource.filterNotNull()
            .map { config -> state.update { it.copy(otpLength = config.otpLength) } }
            .launchIn(viewModelScope)

        // LoggedIn is mapped to LoggedIn with the same user; every other state becomes Anonymous.
        accountGateway.observeAuthState().map {
                authState ->
                when(authState){
                    is AuthState.LoggedIn -> {
                        AuthState.LoggedIn(authState.user)
                    }
                    else -> {
                        AuthState.Anonymous
                    }

                }

        }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = accountGateway.authState
            )
    }

    /**
     * Handle to the running countdown. The countdown job cancels it once the timer reaches zero.
     */
    var timerJob: Job? = null

    var attempts: Int = 0

    /** The screen's events (moved out of the R8-merged PlayerCallbackAdapter, onto the jobs that stand here). */
    fun onEvent(event: OtpEvent) {
        // Each request event launches its own coroutine, so repeated requests run side by side.
        // Code updates apply at once, so a validate event that follows one reads the new code.
        when (event) {
            is OnRequestNewCode -> viewModelScope.launch { RequestOtpJob(this@OtpViewModel, event.phoneNumber)() }
            is OnUpdateOTPCode -> state.update { it.copy(code = event.code) }
            is OnValidateOTPCode -> {
                // Tracked before the check starts, so failed checks are counted too.
                AnalyticsHolder.get().trackEvent("otp_signup")
                launchBlock { VerifyOtpJob(this@OtpViewModel, event.phoneNumber)() }
            }
        }
    }
}
