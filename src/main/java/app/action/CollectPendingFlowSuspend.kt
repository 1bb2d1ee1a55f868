/*
 * Collects the view model's pending flows state into a ViewModelCollector built with 4, so invoke
 * stays suspended in collect until the flow ends or the coroutine is cancelled.
 */
package app.action

import kotlinx.coroutines.CoroutineScope

internal class CollectPendingFlowSuspend(
    private val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.pendingFlows.readOnlyState.collect(collector = ViewModelCollector(viewModel = viewModel, 4))
    }
}
