package app.show.detail

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

/**
 * Every trailer the source emits for slug is put into the view state (DispatchCollector's kind 15, moved out).
 */
suspend fun DetailsViewModel.showDetailLoadAction(slug: String) {
    contentRepository.fetchTrailer(slug).filterNotNull().collect { trailer -> uiState.update { it.copy(trailer = trailer) } }
}
