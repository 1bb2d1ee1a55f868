/*
 * A reusable function object in which mode chooses the action. Modes 0 to 2 copy a
 * SafeModeActivationState with one flag set, mode 3 names and tags an analytics event, and any
 * other mode sets launchSingleTop.
 */
package app.isp.activation

import app.analytics4.EventBuilder
import app1001.common.domain.model.safeMode.SafeModeActivationState
import androidx.navigation.NavOptionsBuilder

class SafeModeStateUpdater(private val value: Boolean, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The argument must have the type its mode expects, or the cast throws.
        return when (mode) {
            0 -> p1.let { it as SafeModeActivationState }.copy(showSafeModeSwitch = value)
            1 -> p1.let { it as SafeModeActivationState }.copy(isPinOnlyLoading = value)
            2 -> p1.let { it as SafeModeActivationState }.copy(isPinOnlySafeMode = value)
            3 -> { p1.let { it as EventBuilder }.name = "family_mode_status_updated"; p1.let { it as EventBuilder }.putProperty("status", if (value) "active" else "inactive"); Unit }
            else -> { (p1 as NavOptionsBuilder).launchSingleTop = value; Unit }
        }
    }
}
