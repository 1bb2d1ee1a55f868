/*
 * Passes the grace period status held in main activity state to the checker, then sets it to null
 * so it is handed over once.
 */
package app.action

import kotlinx.coroutines.flow.update

class GracePeriodStatusUpdateJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        viewModel.gracePeriodChecker.setGracePeriodStatus(viewModel.mainActivityState.value.gracePeriodStatus)
        viewModel.mainActivityState.update { it.copy(gracePeriodStatus = null) }
    }
}
