package app.main

import androidx.compose.runtime.snapshotFlow
import app.navigation3.AppNavigator
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Side effect that, when enabled, waits for the navigation back stack and then opens onboarding.
 */
internal class OnBoardingEffect(
    private val enabled: Boolean,
    private val navigator: AppNavigator
) {
    /**
     * Does nothing when disabled. The scope parameter is not used.
     */
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        if (enabled) {
            // Suspends until the nav controller has a current back stack entry, so navigation does
            // not run before the graph is set.
            snapshotFlow { navigator.navigationHelper.currentEntry() }.filterNotNull().first()
            // Opens onboarding in place of an onboarding entry already on the back stack.
            navigator.navigate("on_boarding") { popUpTo("on_boarding") { inclusive = true } }
        }
    }
}
