package app.action

import kotlinx.coroutines.flow.update

class GracePeriodStatusUpdateJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        // The status is handed over before it is cleared, so it is consumed once.
        viewModel.gracePeriodChecker.setGracePeriodStatus(viewModel.stateHolder().flow.value.gracePeriodStatus)
        viewModel.uiState.update { it.copy(gracePeriodStatus = null) }
    }
}
