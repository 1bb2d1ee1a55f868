/*
 * Sends an OTP to the mobile number taken from the view model's credentials provider. On success
 * it tracks an analytics event, moves the state to OTP verification with a 120-second timer value
 * and starts the timer in the given scope. On failure it logs the error and raises isRateLimited
 * only for rate-limit errors.
 */
package app.isp.activation

import app.coroutine.scope.CloseableCoroutineScope
import app.util3.AnalyticsHolder
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomOtpException
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class TelecomOtpSendCoroutine(
    private val viewModel: TelecomActivationViewModel,
    private val activationRequest: CloseableCoroutineScope,
    private val activationState: TelecomsActivationState,
    private val authState: AuthState,
    private val otpCode: String,
) {
    suspend fun send() {
        val credentials = viewModel.credentialsProvider.getCredentials()
        val result = viewModel.otpSender.queryByKind(credentials.mobileNumber)

        // Exactly one of the two handlers below runs, depending on the outcome.
        result.onSuccess {
            AnalyticsHolder.get().track {
                viewModel.trackEvent(this, activationState, authState, otpCode)
            }
            viewModel.stateFlow.update {
                it.copy(
                    isActivating = true,
                    step = TelecomsActivationStep.OTP_VERIFICATION,
                    otpTimerSeconds = 120,
                )
            }
            // Runs after the state update, so the timer starts with otpTimerSeconds already set to
            // 120.
            viewModel.startOtpTimer(activationRequest)
        }

        result.onFailure { e ->
            Timber.d(e, "sendTelecomOtp failed")
            // Other failures are only logged, and the state stays on its current step.
            if (e is TelecomOtpException.RateLimited) {
                viewModel.stateFlow.update { it.copy(isRateLimited = true) }
            }
        }
    }
}
