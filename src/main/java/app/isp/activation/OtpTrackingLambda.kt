/*
 * Fills an analytics event builder with one-time-password tracking data when invoked on it. The
 * variant picks the event name: 0 marks a successful submission and any other value marks a
 * resend. Both branches attach the same four properties from the activation state and the user
 * credentials.
 */
package app.isp.activation

import app.analytics4.EventBuilder
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.telecoms.TelecomsActivationState

class OtpTrackingLambda(
    val activationState: TelecomsActivationState,
    val credentials: UserCredentials,
    val variant: Int,
) : Function1<EventBuilder, Unit> {
    override fun invoke(event: EventBuilder) {
        // Only 0 selects the success event, so any other value, negatives included, is logged as a
        // resend.
        when (variant) {
            0 -> {
                event.name = "otp_submission_successful"
                event.putProperty("partner_name", activationState.telecomName)
                event.putProperty("User_ID", credentials.userId)
                event.putProperty("phone_number", activationState.phoneNumber)
                event.putProperty("platform", activationState.platform)
            }
            else -> {
                event.name = "otp_resent"
                event.putProperty("partner_name", activationState.telecomName)
                event.putProperty("User_ID", credentials.userId)
                event.putProperty("phone_number", activationState.phoneNumber)
                event.putProperty("platform", activationState.platform)
            }
        }
    }
}
