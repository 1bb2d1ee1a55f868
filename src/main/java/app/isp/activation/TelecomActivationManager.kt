package app.isp.activation

import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomFlowType
import app1001.common.domain.model.telecoms.TelecomOtpException
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import app.account.AccountRepository
import app.util3.AnalyticsHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import app.content.pipeline.AccountGateway
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter

/**
 * State holder for the telecoms activation flow: the telecom members of the R8-merged
 * TelecomActivationViewModel, moved out as they stand there.
 */
class TelecomActivationManager(
    val ioDispatcher: CoroutineDispatcher,
    val accountRepository: AccountRepository,
    val credentialsProvider: AccountGateway,
    val otpSender: SubscriptionQueryRouter,
    val otpVerifier: SubscriptionQueryRouter,
    val actionRouter: SubscriptionActionRouter,
) {
    // The read-only view wraps the same flow, so every update below is visible through it.
    val stateFlow = MutableStateFlow(TelecomsActivationState())
    val state = stateFlow.asStateFlow()

    /** Running countdown job; startOtpTimer and cancelOtpTimer treat it as a Job. */
    var timerJob: Job? = null

    /**
     * Dismiss the rate limited dialog.
     */
    fun dismissRateLimitDialog() {
        stateFlow.update { it.copy(showOtpRateLimitError = false) }
    }

    /**
     * Send OTP to the customer's telecom.
     * If a countdown is still running, only moves to OTP_VERIFICATION.
     * Otherwise sets step → OTP_VERIFICATION and starts the countdown on success.
     */
    suspend fun sendOtp(scope: CoroutineScope, authState: AuthState) {
        val state = stateFlow.value
        val isRenewal = state.flowType == TelecomFlowType.RENEWAL
        AnalyticsHolder.get().track(telecomActivationClickedEvent(isRenewal, state, authState))
        // A countdown still running means an OTP was already sent; reopening the verification step
        // avoids sending another one before it expires.
        if (state.timerValue > 0) {
            stateFlow.update {
                it.copy(
                    currentStep = TelecomsActivationStep.OTP_VERIFICATION,
                    isLoading = false,
                )
            }
            return
        }
        // The number is read at send time, so a change to the stored credentials affects the next
        // send.
        val mobileNumber = credentialsProvider.credentials.mobileNumber
        otpSender.queryByKind(mobileNumber)
            .onSuccess {
                AnalyticsHolder.get().track(telecomOtpSentEvent(state, authState))
                stateFlow.update {
                    it.copy(
                        currentStep = TelecomsActivationStep.OTP_VERIFICATION,
                        isLoading = false,
                        timerValue = 120,
                    )
                }
                // timerValue is already 120 here, so startOtpTimer keeps that value and starts
                // counting from 120 seconds.
                startOtpTimer(scope)
            }
            .onFailure { e ->
                Timber.d(e, "sendTelecomOtp failed")
                if (e is TelecomOtpException.RateLimited) {
                    // The countdown is stopped before leaving verification, so a later sendOtp
                    // goes back to the server instead of reusing the countdown.
                    cancelOtpTimer()
                    stateFlow.update {
                        it.copy(
                            showBottomSheet = false,
                            currentStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
                            otpCode = "",
                            isOtpError = false,
                            isLoading = false,
                            showOtpRateLimitError = true,
                        )
                    }
                } else {
                    // Other failures only clear the loading flag and leave the step and the
                    // countdown as they were.
                    stateFlow.update { it.copy(isLoading = false) }
                }
            }
    }

    /**
     * Close the flow. A running OTP countdown is kept; otherwise the flow returns to ELIGIBILITY_OFFER.
     */
    fun onClose(scope: CoroutineScope, authState: AuthState) {
        val state = stateFlow.value
        val telecomName = state.telecomName
        val isRenewal = state.flowType == TelecomFlowType.RENEWAL
        // Closing from SUCCESS reloads the account in the background instead of tracking an
        // abandoned flow.
        if (state.currentStep != TelecomsActivationStep.SUCCESS) {
            AnalyticsHolder.get().track(telecomExitEvent(isRenewal, telecomName, authState, state))
        } else {
            scope.launch(ioDispatcher) {
                resetFlow(this@TelecomActivationManager, telecomName)
            }
        }
        // With a countdown still running, the step and code are kept so that reopening shows
        // verification without sending another OTP.
        if (state.currentStep == TelecomsActivationStep.OTP_VERIFICATION && state.timerValue > 0) {
            stateFlow.update { it.copy(showBottomSheet = false, isLoading = false) }
        } else {
            cancelOtpTimer()
            stateFlow.update {
                it.copy(
                    showBottomSheet = false,
                    currentStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
                    otpCode = "",
                    isOtpError = false,
                    isLoading = false,
                )
            }
        }
    }

    /**
     * Start the telecoms activation flow.
     * If the start step is OTP_VERIFICATION and no countdown is running, a new OTP is sent.
     */
    fun startActivation(scope: CoroutineScope, authState: AuthState, source: String, platform: String, startStep: TelecomsActivationStep) {
        val current = stateFlow.value
        if (current.flowType == TelecomFlowType.RENEWAL) {
            AnalyticsHolder.get().track(telecomRenewalStartedEvent(current, authState, source, platform))
        }
        // A zero timer means no OTP is valid yet, so one is sent first; sendOtp then sets the
        // step. The sheet is shown before the send starts.
        if (startStep == TelecomsActivationStep.OTP_VERIFICATION && current.timerValue == 0) {
            stateFlow.update { it.copy(showBottomSheet = true, source = source, platform = platform) }
            scope.launch(ioDispatcher) { sendOtp(scope, authState) }
            return
        }
        stateFlow.update {
            it.copy(
                showBottomSheet = true,
                currentStep = startStep,
                source = source,
                platform = platform,
            )
        }
    }

    /**
     * Update the OTP code entered by the user and clear a previous OTP error.
     */
    fun updateOtpCode(otpCode: String) {
        stateFlow.update { it.copy(otpCode = otpCode, isOtpError = false) }
    }

    /**
     * Verify the entered OTP. On success the flow moves to SUCCESS, otherwise an OTP error is shown.
     */
    suspend fun verifyOtp() {
        // The state is read after setting the loading flag, so stateCurrent already has isLoading
        // set to true.
        stateFlow.update { it.copy(isLoading = true) }
        val stateCurrent = stateFlow.value
        val currentCredentials = credentialsProvider.credentials
        val mobileNumber = currentCredentials.mobileNumber
        val otpCode = stateCurrent.otpCode
        otpVerifier.queryVoucherForOtp(mobileNumber, otpCode)
            .onSuccess { verifyResponse ->
                if (verifyResponse.success) {
                    AnalyticsHolder.get().track(OtpTrackingLambda(stateCurrent, currentCredentials, 0))
                    // After a successful verification the countdown stops, so a later start sends
                    // a new OTP.
                    cancelOtpTimer()
                    stateFlow.update {
                        it.copy(
                            currentStep = TelecomsActivationStep.SUCCESS,
                            isOtpError = false,
                            isLoading = false,
                        )
                    }
                } else {
                    // A rejected code and a failed call both show the same OTP error.
                    stateFlow.update { it.copy(isOtpError = true, isLoading = false) }
                }
            }
            .onFailure { e ->
                Timber.d(e, "verifyTelecomOtp failed")
                stateFlow.update { it.copy(isOtpError = true, isLoading = false) }
            }
    }

    /**
     * Resend OTP to the customer's telecom and restart the countdown on success.
     */
    suspend fun resendOtp(scope: CoroutineScope) {
        val stateCurrent = stateFlow.value
        val currentCredentials = credentialsProvider.credentials
        val mobileNumber = currentCredentials.mobileNumber
        otpSender.queryByKind(mobileNumber)
            .onSuccess {
                AnalyticsHolder.get().track(OtpTrackingLambda(stateCurrent, currentCredentials, 1))
                // The old job is cancelled and the timer set back to 120 before the new countdown
                // starts.
                cancelOtpTimer()
                stateFlow.update {
                    it.copy(
                        otpCode = "",
                        isOtpError = false,
                        timerValue = 120,
                    )
                }
                startOtpTimer(scope)
            }
            .onFailure { e ->
                Timber.d(e, "resendTelecomOtp failed")
                if (e is TelecomOtpException.RateLimited) {
                    // Unlike sendOtp, a rate-limited resend keeps the current step and countdown.
                    stateFlow.update { it.copy(showOtpRateLimitError = true) }
                }
            }
    }

    /**
     * Restart flow — stops the countdown and returns to ELIGIBILITY_OFFER.
     */
    fun restartFlow(scope: CoroutineScope, authState: AuthState) {
        val current = stateFlow.value
        val isRenewal = current.flowType == TelecomFlowType.RENEWAL
        AnalyticsHolder.get().track(telecomSuccessEvent(isRenewal, current, authState))
        cancelOtpTimer()
        // The telecom name is read before the reset and passed to the eligibility check that runs
        // afterwards.
        val previousName = current.telecomName
        stateFlow.update {
            it.copy(
                showBottomSheet = false,
                currentStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
                otpCode = "",
            )
        }
        scope.launch(ioDispatcher) {
            resetFlow(this@TelecomActivationManager, previousName)
        }
    }

    /**
     * Starts the OTP countdown timer, keeping a running value or starting from 120 seconds.
     */
    fun startOtpTimer(scope: CoroutineScope) {
        val timerValue = stateFlow.value.timerValue
        // A countdown that is still running carries on from its current value; only zero resets it
        // to 120 seconds.
        val seconds = if (timerValue > 0) timerValue else 120
        stateFlow.update { it.copy(timerValue = seconds) }

        timerJob?.cancel(null)
        timerJob = scope.launch(ioDispatcher) {
            while (true) {
                delay(1000)
                // The value is read on every tick, so cancelOtpTimer setting it to zero ends the
                // loop even if cancellation lands late. Example: at 1 the next tick writes 0 and
                // stops.
                var remaining = 0
                stateFlow.update {
                    remaining = (it.timerValue - 1).coerceAtLeast(0)
                    if (isActive) it.copy(timerValue = remaining) else it
                }
                if (remaining <= 0) break
            }
        }
    }

    /**
     * Cancel the OTP countdown timer and clear timerValue.
     */
    fun cancelOtpTimer() {
        timerJob?.cancel(null)
        // A zero timer tells sendOtp and startActivation that a new OTP must be sent.
        stateFlow.update { it.copy(timerValue = 0) }
    }
}
