/*
 * Sends one of three fixed OTP actions to a ReferenceDispatcher when invoked.
 */
package app.ui.screen

import ads.ima.ReferenceDispatcher
import app.otp.reset.OtpClearAction
import app.otp.reset.OtpSubmitAction
import app.otp.reset.ResendOtpAction

internal class EventDispatcher(
    private val onAction: ReferenceDispatcher,
    private val kind: Int
) : Function0<Unit> {
    /**
     * Kind 0 submits, 1 clears, and any other value, such as 2, resends.
     */
    override fun invoke(): Unit = when (kind) {
        0 -> onAction.invoke(OtpSubmitAction)
        1 -> onAction.invoke(OtpClearAction)
        else -> onAction.invoke(ResendOtpAction)
    }
}
