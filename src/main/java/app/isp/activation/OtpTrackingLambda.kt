package app.isp.activation

import app.analytics4.EventBuilder
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.telecoms.TelecomsActivationState

/**
 * Analytics event callback built from an activation state and user credentials; the variant picks
 * which OTP event is recorded.
 */
class OtpTrackingLambda(
    val activationState: TelecomsActivationState,
    val credentials: UserCredentials,
    val variant: Int,
) : Function1<EventBuilder, Unit> {
    override fun invoke(b: EventBuilder) {
        // Only 0 yields the submission event; every other variant value, including negatives, is
        // logged as a resend.
        when (variant) {
            0 -> {
                b.name = "otp_submission_successful"
                b.putProperty("partner_name", activationState.telecomName)
                // Property keys are sent as written, so the mixed-case "User_ID" must stay
                // unchanged for events to match.
                b.putProperty("User_ID", credentials.userId)
                b.putProperty("phone_number", activationState.phoneNumber)
                b.putProperty("platform", activationState.platform)
            }
            else -> {
                b.name = "otp_resent"
                b.putProperty("partner_name", activationState.telecomName)
                b.putProperty("User_ID", credentials.userId)
                b.putProperty("phone_number", activationState.phoneNumber)
                b.putProperty("platform", activationState.platform)
            }
        }
    }
}
