/*
 * Sends a fixed signup action to a dispatcher when invoked: kind 0 sends the start action, any
 * other kind a new reset action.
 */
package app.flow6

import ads.ima.ReferenceDispatcher
import app.signup.SignupResetAction
import app.signup.SignupStartAction

class EventSender(
    private val callback: ReferenceDispatcher,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(SignupStartAction)
            else -> callback(SignupResetAction())
        }
    }
}
