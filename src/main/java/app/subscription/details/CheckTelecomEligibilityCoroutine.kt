package app.subscription.details

import app1001.common.domain.model.subscription.EligibilityStatus

internal suspend fun ManageSubscriptionViewModel.checkTelecomEligibility() {
    accountRepository.userCredentials.value.let {
        // Acts only when a telecom value is present and it is marked eligible.
        if (it.telecom.isNullOrEmpty().not() && it.telecomEligibilityStatus == EligibilityStatus.ELIGIBLE){
            // In the renewal flow the renewal flag is set to false; otherwise a single
            // AdErrorCallback is sent.
            if (it.isRenewalFlow) {
                updateState {
                    copy(
                        isEligibleToTelecomRenewal = false
                    )
                }
            } else {
                sendValue(AdErrorCallback)
            }
        }
    }
}
