package app.action

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow

/**
 * Collects the application preferences into the settings state.
 */
class ProfileStateCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends for as long as the flow emits; every value goes to the preferences branch.
        viewModel.combinedFlow.asStateFlow().collect(
            ViewModelCollector(viewModel, mode = 5)
        )
    }
}
