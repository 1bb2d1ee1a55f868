package app.main

import app.subscription.flow.SubscriptionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model's values and runs [collector] when safe mode is enabled.
 */
internal class StateFlowCollector(
    private val sourceHolder: SubscriptionViewModel,
    private val collector: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 0 reads each value as a SafeModeStatus and calls collector only for
        // SafeModeEnabled.
        sourceHolder.valueFlow.collect(ActionFlowCollector(collector, 0))
    }
}
