/*
 * Collects the view model's events while the coroutine runs, using StateCollector kind 0 to set
 * the flag true on SplashEvent.
 */
package app.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SplashEventCoroutine(
        val viewModel: SplashViewModel,
        val state: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.events.collect(StateCollector(state, 0))
    }
}
