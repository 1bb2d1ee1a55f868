/*
 * Consumes a pending family-mode toggle effect once. It turns the toggle result into a popup
 * message written to shared state. If the effect has a return route, it waits until navigation has
 * a current entry and then navigates there, popping up to the root. Finally it reports the effect
 * as consumed.
 */
package app.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.navigation3.AppNavigator
import app.navigation3.NavOptionsAction
import app.safemode.SafeModeEventHandler
import app.safemode.event.ToggleEffectConsumed
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app1001.common.domain.model.safeMode.FamilyModeToggleResult
import app1001.common.domain.model.safeMode.SafeModeActivationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import tv.app1001.android.R

/**
 * Processes pending toggle effects and navigates to return route.
 */
internal class FamilyModeEffectHandler(
    private val onFinished: SafeModeEventHandler,
    private val stateSource: State<SafeModeActivationState>,
    private val resultState: MutableState<PopupMessage>,
    private val navigator: AppNavigator,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no pending effect, nothing is shown, navigated or reported.
        val effect = stateSource.value.pendingToggleEffect ?: return
        val popup =
            when (effect.result) {
                FamilyModeToggleResult.ACTIVATED ->
                    PopupMessage(R.string.activatedFamilyMode, FeedbackType.Success, R.drawable.radio_button_approved)
                FamilyModeToggleResult.DEACTIVATED ->
                    PopupMessage(R.string.deactivatedFamilyMode, FeedbackType.Success, R.drawable.radio_button_approved)
                // A failed toggle still replaces the popup, using a zero text id, no feedback type
                // and no icon.
                FamilyModeToggleResult.FAILED -> PopupMessage(0, FeedbackType.None, null)
            }
        resultState.value = popup
        effect.returnRoute?.let { route ->
            // Wait until the navigation state has a current entry before navigating.
            snapshotFlow(RouteDestinationAction(navigator, 8)).filterNotNull().first()
            navigator.navigate(route, NavOptionsAction.POP_UP_TO_ROOT)
        }
        // Reported after any navigation, so the effect stays pending until the route change has
        // been issued.
        onFinished(ToggleEffectConsumed)
    }
}
