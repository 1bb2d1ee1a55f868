/*
 * Sends one of three click events to the dispatcher, chosen by id: 0 sends change phone number, 1
 * sends resend code, and any other value sends login.
 */
package ui.otp

import dispatch.EventDispatcher
import kotlin.jvm.internal.Lambda
import validation.ChangePhoneNumberClicked
import validation.LoginClicked
import validation.ResendCodeClicked

class NavigationAction(
    @JvmField val dispatcher: EventDispatcher,
    @JvmField val id: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (id) {
            0 -> {
                dispatcher.invoke(ChangePhoneNumberClicked.INSTANCE)
            }
            1 -> {
                dispatcher.invoke(ResendCodeClicked.INSTANCE)
            }
            else -> {
                dispatcher.invoke(LoginClicked.INSTANCE)
            }
        }
    }
}
