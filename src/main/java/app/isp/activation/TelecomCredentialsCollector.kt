/*
 * Loads the account status and fills the activation view model's state with the telecom name,
 * icons and mobile numbers, setting isComplete on every exit path. ELIGIBLE accounts enter the
 * activation or renewal flow. ALREADY_ELIGIBLE accounts jump straight to SUCCESS, but only while
 * the view model's attached flag is set. Any other status records just the telecom name.
 */
package app.isp.activation

import app.util3.AnalyticsHolder
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.telecoms.TelecomFlowType
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import kotlinx.coroutines.flow.update
import textutil.StringUtils
import java.util.Locale

internal class TelecomCredentialsCollector(
    private val viewModel: TelecomActivationViewModel,
    private val configResponse: MikaConfigurationResponse,
) {
    suspend fun collect() {
        // A failed fetch and an empty telecom both end with only isComplete set, so anything
        // waiting on completion still proceeds.
        val response = viewModel.accountRepository.fetchAccountStatus().getOrElse {
            viewModel.stateFlow.update { it.copy(isComplete = true) }
            return
        }

        val telecom = response.telecom ?: ""
        if (telecom.isEmpty()) {
            viewModel.stateFlow.update { it.copy(isComplete = true) }
            return
        }

        val masked = StringUtils.mask(2, response.mobileNumber)
        val telecomIcons = configResponse.subscription.subscriptionPackages.icons
        // Holds two entries, and either may be null when the icons map lacks its key. The root
        // locale keeps the telecom key lookup independent of the device language.
        val icons = arrayListOf(
            telecomIcons["1001"],
            telecomIcons[telecom.lowercase(Locale.ROOT)],
        )
        val flowType = if (response.isRenewalFlow) TelecomFlowType.RENEWAL else TelecomFlowType.ACTIVATION

        if (response.telecomEligibilityStatus == EligibilityStatus.ELIGIBLE) {
            AnalyticsHolder.get().track { telecomRegistrationStart(telecom, response) }
            viewModel.stateFlow.update {
                it.copy(
                    isActivating = true,
                    flowType = flowType,
                    telecomName = telecom,
                    icons = icons,
                    mobileNumber = response.mobileNumber,
                    maskedMobileNumber = masked,
                )
            }
        } else if (response.telecomEligibilityStatus == EligibilityStatus.ALREADY_ELIGIBLE && viewModel.attached) {
            // Cleared before the update, so the SUCCESS step is shown only once until attached is
            // set again.
            viewModel.attached = false
            viewModel.stateFlow.update {
                it.copy(
                    isActivating = true,
                    step = TelecomsActivationStep.SUCCESS,
                    telecomName = telecom,
                    icons = icons,
                    mobileNumber = response.mobileNumber,
                    maskedMobileNumber = masked,
                )
            }
        }

        // Runs after every branch, including statuses that matched neither condition.
        viewModel.stateFlow.update { it.copy(telecomName = telecom, isComplete = true) }
    }
}
