/*
 * Tracks the login_main_screen analytics event only when the helper's consumeFirstMainScreenOpen
 * call returns true. Otherwise it does nothing.
 */
package app.action

import app.util3.AnalyticsHolder
import kotlinx.coroutines.CoroutineScope

class MainScreenOpenedTracker(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.analyticsHelper.consumeFirstMainScreenOpen())
            AnalyticsHolder.get().trackEvent("login_main_screen")
    }
}
