/*
 * Tracks app_launch_first_time when the view model's analytics helper reports a first launch.
 */
package app.action

import app.util3.AnalyticsHolder

suspend fun trackFirstLaunch(viewModel: MainViewModel) {
    val isFirstLaunch = viewModel.analyticsHelper.consumeFirstAppLaunch()
    if (isFirstLaunch) {
        AnalyticsHolder.get().trackEvent("app_launch_first_time")
    }
}
