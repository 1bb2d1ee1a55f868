package app.dispatch4

import app.util3.AnalyticsHolder

/**
 * Back-click handlers for the login screen (case 0) and the OTP screen (other cases).
 * Each tracks a back event, the registration flow's one when [isSvod] is set, and then
 * calls [onBack].
 */
class BackClickHandler(
    private val isSvod: Boolean,
    private val onBack: () -> Unit,
    private val caseId: Int,
) : () -> Unit {
    /**
     * Case 0 belongs to the login screen and every other id to the OTP screen.
     */
    override fun invoke() {
        when (caseId) {
            0 -> {
                if (isSvod) {
                    AnalyticsHolder.get().trackEvent("svod_registration_back_clicked")
                } else {
                    AnalyticsHolder.get().trackEvent("back_login_screen")
                }
                // The back event is tracked before the callback runs, so it is recorded even if
                // the callback leaves the screen.
                onBack()
            }
            else -> {
                // The svod flag picks the registration flow's event name; only the screen differs
                // from case 0.
                if (isSvod) {
                    AnalyticsHolder.get().trackEvent("svod_back_to_phone_number")
                } else {
                    AnalyticsHolder.get().trackEvent("back_enter_otp_screen")
                }
                onBack()
            }
        }
    }
}
