/*
 * Names the three activation steps; TelecomsActivationState starts at ELIGIBILITY_OFFER by
 * default.
 */
package app1001.common.domain.model.telecoms

enum class TelecomsActivationStep {
    ELIGIBILITY_OFFER,
    OTP_VERIFICATION,
    SUCCESS
}
