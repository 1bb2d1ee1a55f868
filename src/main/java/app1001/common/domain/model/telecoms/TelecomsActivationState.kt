/*
 * Holds a snapshot of the telecom activation flow: sheet visibility, the current step, eligibility
 * details and OTP entry progress, with loading, error, rate-limit and timer flags.
 */
package app1001.common.domain.model.telecoms

/**
 * Defaults give a hidden sheet at the eligibility offer step, with no flow type and an OTP length
 * of five.
 */
data class TelecomsActivationState(
    val showBottomSheet: Boolean = false,
    val currentStep: TelecomsActivationStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
    val flowType: TelecomFlowType = TelecomFlowType.NONE,

    val telecomName: String = "",
    val isEligibilityChecked: Boolean = false,
    val iconUrls: List<String> = emptyList(),

    val otpCode: String = "",
    val isOtpError: Boolean = false,
    val isLoading: Boolean = false,
    val timerValue: Int = 0,
    val phoneNumber: String = "",
    val phoneNumberLastDigits: String = "",
    val source: String = "",
    val platform: String = "",
    val otpLength: Int = 5,
    val showOtpRateLimitError: Boolean = false
)
