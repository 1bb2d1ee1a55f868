package app.show.detail

import app.coroutines.flow.DispatchCollector

/**
 * Every value the use case emits for slug is handed to the view model through a DispatchCollector
 * with kind 15.
 */
suspend fun DetailsViewModel.showDetailLoadAction(slug: String) {
    getShowUseCase(slug).collect(DispatchCollector(this, 15))
}
