/*
 * Names an analytics event by id: 0 marks an invalid OTP, and any other id marks a confirmed one.
 * Two shared instances cover both cases.
 */
package ui.otp

import app.analytics4.EventBuilder
import kotlin.jvm.internal.Lambda

class OtpTrackingAction(arity: Int, @JvmField val id: Int) : Lambda<Unit>(arity), Function1<EventBuilder, Unit> {
    override fun invoke(event: EventBuilder) {
        when (id) {
            0 -> {
                event.name = "svod_invalid_otp"
            }
            else -> {
                event.name = "svod_confirm_otp"
            }
        }
    }

    companion object {
        @JvmField
        val invalidOtp = OtpTrackingAction(1, 0)

        @JvmField
        val confirmOtp = OtpTrackingAction(1, 1)
    }
}
