/*
 * Switches off the stored alert flag keyed by the phone number, calls activateVoucher on the view
 * model's audioRouteListener and resets flowType to NONE.
 */
package app.isp.activation

import app1001.common.domain.model.telecoms.TelecomFlowType
import kotlinx.coroutines.flow.update
import prefetch.AuthRepositoryImpl

internal class TelecomOtpResendCoroutine(
    private val viewModel: TelecomActivationViewModel,
    private val phoneNumber: String,
) {
    suspend fun resend() {
        val repo = viewModel.accountRepository as AuthRepositoryImpl
        repo.setGracePeriodAlert(phoneNumber, false)
        viewModel.audioRouteListener.activateVoucher()

        viewModel.stateFlow.update { it.copy(flowType = TelecomFlowType.NONE) }
    }
}
