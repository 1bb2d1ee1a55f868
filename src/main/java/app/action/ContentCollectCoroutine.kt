package app.action

import kotlinx.coroutines.CoroutineScope

/**
 * Copies fields of the shared content state into the main state.
 */
class ContentCollectCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.contentFlow.collect(
            ViewModelCollector(viewModel, mode = 2)
        )
    }
}
