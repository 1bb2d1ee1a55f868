package app.action

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the auth events and handles each one.
 */
class PlayerStateCollectCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Every emission is handled as an auth event, so the flow must carry AuthEvent values.
        viewModel.playerStateFlow.collect(
            ViewModelCollector(viewModel, mode = 1)
        )
    }
}
