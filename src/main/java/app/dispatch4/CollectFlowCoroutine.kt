package app.dispatch4

import app.coroutines.flow.DispatchCollector
import app.main.ActionLauncher
import app.screens.BaseViewModel

/**
 * Collects [valueFlow] with a [DispatchCollector] bound to [onAction].
 */
suspend fun BaseViewModel.collectFlow(onAction: ActionLauncher) {
    // Suspends until valueFlow completes; collection stops when the calling coroutine is
    // cancelled.
    valueFlow.collect(DispatchCollector(onAction, 12))
}
