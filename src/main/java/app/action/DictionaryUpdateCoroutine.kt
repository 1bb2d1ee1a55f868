package app.action

import kotlinx.coroutines.flow.update

/**
 * Stores a new dictionary in the main state and in the settings.
 */
class DictionaryUpdateCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(dictionary: Map<String, String>) {
        // The main state is updated before the settings copy, so both end up with the same map.
        viewModel._mainState.update { it.copy(mikaDictionary = dictionary) }
        viewModel.settings.dictionary = dictionary
    }
}
