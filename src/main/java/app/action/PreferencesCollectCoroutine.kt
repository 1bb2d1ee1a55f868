package app.action

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the session flag; a true value ends the session.
 */
class PreferencesCollectCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Mode 6 is the session-flag branch: each true value ends the session.
        viewModel.preferencesFlow.flow.collect(
            ViewModelCollector(viewModel, mode = 6)
        )
    }
}
