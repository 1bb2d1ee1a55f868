/*
 * Marks the ISP subscription state as neither active nor renewing, then logs the
 * supercell_remind_later analytics event.
 */
package app.action

import app.util3.AnalyticsHolder
import kotlinx.coroutines.flow.update

class SupercellRemindLaterJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        viewModel.ispSubscriptionController.subscriptionState.update { 
            it.copy(isActive = false, isRenewing = false) 
        }
        AnalyticsHolder.get().trackEvent("supercell_remind_later")
    }
}
