package app.main

import android.content.Intent
import androidx.compose.runtime.snapshotFlow
import app.cast.playback.ActivityFunction
import app.navigation3.AppNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Handles the deep link in [intent] once the navigation back stack is not empty,
 * waiting for it first if needed.
 */
internal class DeepLinkIntentHandler(
    private val intent: Intent?,
    private val navigator: AppNavigator,
    private val onHandled: ActivityFunction,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An intent without data has no deep link to handle.
        if (intent == null || intent.data == null) return
        // With entries already present, the link is handled at once, with no waiting.
        if (navigator.navigationHelper.backStack().isNotEmpty()) {
            navigator.handleDeepLink(intent)
            onHandled()
            return
        }
        // Suspends until the back stack has at least one entry, so the deep link does not act on
        // an empty stack.
        snapshotFlow(RouteDestinationAction(navigator, 0)).filter { it == true }.first()
        navigator.handleDeepLink(intent)
        // onHandled runs only after the link has been passed to the navigator.
        onHandled()
    }
}
