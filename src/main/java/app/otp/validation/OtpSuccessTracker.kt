/*
 * Analytics builder callback that names the event sent after a successful code check.
 */
package app.otp.validation

import app.analytics4.EventBuilder

object OtpSuccessTracker : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        builder.name = "otp_submission_successful"
    }
}
