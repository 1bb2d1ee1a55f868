/*
 * Handles a family mode toggle event. It may first reload configuration and log an activate-now
 * event. It then logs on or off analytics depending on the controller's state. Finally it asks the
 * family mode controller to flip safe mode.
 */
package app.action

import app.util3.AnalyticsHolder

class FamilyModeActivationJob(
    private val action: FlowEvent,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
                // The cast throws ClassCastException if the job was built with any other
                // FlowEvent.
                val event = action as FamilyModeToggleEvent
                // The reload and the activate-now event happen only when awareness is marked seen,
                // and always before the toggle below.
                if (event.markAwarenessSeen) {
                    viewModel.loadConfiguration()
                    AnalyticsHolder.get().trackEvent("family_mode_activate_now")
                }
                val fmController = viewModel.familyModeController
                val safeMode = viewModel.mainActivityState.value.mikaConfig.safeMode
                val returnRoute = event.returnRoute
                val analytics = AnalyticsHolder.get()
                fmController.apply {
                    // When the switch is shown, one off event is logged; otherwise two on events
                    // are logged.
                    if (state.value.showSafeModeSwitch) {
                        analytics.trackEvent("switch_familymode_off")
                    } else {
                        analytics.apply {
                            trackEvent("switch_familymode_on")
                            trackEvent("turn_on_familymode")
                        }
                    }
                    // Passes the negation of the current activateSafeMode, together with the
                    // config's safeMode and the event's return route.
                    setFamilyMode(!state.value.activateSafeMode, safeMode, returnRoute)
                }
    }
}
