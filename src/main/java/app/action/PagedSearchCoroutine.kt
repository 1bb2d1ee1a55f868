package app.action

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

/**
 * Looks up the movie for [query] and opens it when it is playable.
 */
class PagedSearchCoroutine(
    private val viewModel: MainViewModel,
    private val query: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Search errors are swallowed, so a failed search opens nothing and does not throw here.
        viewModel.searchRepository.search(query)
            .catch { }
            .collect(ViewModelCollector(viewModel, mode = 3))
    }
}
