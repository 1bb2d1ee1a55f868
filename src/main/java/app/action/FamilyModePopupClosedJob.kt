/*
 * Handles the family mode awareness popup being dismissed. It clears the pending activation flag,
 * reloads configuration and logs two analytics events chosen by how the popup was closed.
 */
package app.action

import app.util3.AnalyticsHolder
import kotlinx.coroutines.flow.update

class FamilyModePopupClosedJob(
    private val action: FlowEvent,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        // The flag is cleared before loadConfiguration runs.
        viewModel.familyModeController.state.update { it.copy(activateSafeMode = false) }
        viewModel.loadConfiguration()
        val event = action as OnDismissFamilyModeAwareness
        val eventName = if (event.viaCancelButton) "cancel_familymode_popup" else "exit_familymode_popup"
        AnalyticsHolder.get().trackEvent(eventName)
        (if (event.viaCancelButton) "family_mode_activate_later" else "family_mode_popup_closed").apply {
            AnalyticsHolder.get().trackEvent(this)
        }
    }
}
