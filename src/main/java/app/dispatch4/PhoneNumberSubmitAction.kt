package app.dispatch4

import app.main.RouteBuilderHandler

/**
 * Passes an entered phone number, together with the captured values, on to [target].
 */
class PhoneNumberSubmitAction(private val target: kotlin.jvm.internal.Lambda<*>, private val arg1: String, private val arg2: Boolean, private val arg3: Boolean, private val arg4: String, private val caseId: Int) : (String) -> Unit {
    /**
     * The entered number goes in second place, between the first captured string and the two
     * flags.
     */
    override fun invoke(p1: String) {
        when (caseId) {
            // Both branches make the same call, so the case id has no effect on the result.
            0 -> (target as RouteBuilderHandler).invoke(arg1, p1, arg2, arg3, arg4)
            else -> (target as RouteBuilderHandler).invoke(arg1, p1, arg2, arg3, arg4)
        }
    }
}
