package app.dispatch4

import app.coroutines.flow.DispatchCollector
import app.dispatch.SourceViewModel
import app.main.MenuActionLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model's flow with a collector built around [block].
 */
suspend fun CoroutineScope.collectFlow(viewModel: SourceViewModel, block: MenuActionLambda) {
    // The collector is built with case 11, which selects how it dispatches each value to the
    // block; collection suspends until the flow completes or the scope is cancelled.
    viewModel.valueFlow.collect(DispatchCollector(block, 11))
}
