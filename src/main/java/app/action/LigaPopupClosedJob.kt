/*
 * Logs how the liga promotion popup was closed. It then writes a preference update through the
 * promotion repository's data store.
 */
package app.action

import app.coroutines.flow.AppPreferences
import app.coroutines.flow.PreferenceUpdate
import app.storage.editPreferences
import app.util3.AnalyticsHolder

class LigaPopupClosedJob(
    private val action: FlowEvent,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        // When isClose is true the close event is logged, otherwise the got-it click is logged;
        // the cast fails for other event types.
        AnalyticsHolder.get().trackEvent(if ((action as OnLaligaPromotionEvent).isClose) "la liga_popup_closed_phase 2" else "got_it_liga_clicked")
        // The cast requires the repository's local store to be an AppPreferences instance.
        val preferences = viewModel.gracePeriodChecker.promotionRepository.localSource.store as AppPreferences
        editPreferences(preferences.dataStore, PreferenceUpdate(2, null))
    }
}
