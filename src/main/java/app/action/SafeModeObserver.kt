/*
 * Reacts to a new safe-mode value and stores it in the view model. Turning safe mode off cancels
 * the OTP timer and resets the telecom flow. Turning it on refreshes configuration, syncs the
 * repository, activates a voucher, checks subscriptions and starts telecom credential collection.
 * A notice is shown only on the off-to-on switch.
 */
package app.action

import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.telecoms.TelecomFlowType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

suspend fun MainViewModel.observeSafeMode(safeMode: Boolean) {
    // True only when switching from disabled to enabled
    val safeEnabled = !safeModeEnabled && safeMode
    safeModeEnabled = safeMode
    if (!safeMode) {
        telecomActivation.cancelOtpTimer()
        telecomActivation.stateFlow.update {
            it.copy(
                telecomFlowType = TelecomFlowType.NONE,
                error = "",
                showCredentialInvalidError = false,
            )
        }
        return
    }
    if (safeEnabled) {
        viewModelScope.launch {
            SafeModeNotice(
                this@observeSafeMode,
                false,
            )
        }
    }
    viewModelScope.launch {
        ConfigRefresh(this@observeSafeMode)
    }
    // From here on safeMode means the config's value rather than the parameter, and that value is
    // what the repository receives.
    val safeMode = mainActivityState.value.mikaConfig.safeMode
    safeModeRepository.update(safeMode)
    subscriptionActionRouter.activateVoucher()
    gracePeriodChecker.loadActiveSubscription()
    gracePeriodChecker.checkExpiredSubscription()
    val mikaConfig = mainActivityState.value.mikaConfig
    // mikaConfig is captured before launch, so the collector sees the config as it was after the
    // subscription checks.
    viewModelScope.launch(
        context = telecomActivation.ioDispatcher,
    ) {
        TelecomCredentialsCollector(
            telecomActivation,
            mikaConfig,
        )
    }
}
