package app.search

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.ShowSubType
import app1001.common.domain.model.mika.assets.Pagination
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Puts one page of search results into the view model's state: all results, then movies, TV shows and
 * series apart (a later page adds to the items already shown); a failed page marks the results as failed.
 */
internal class SearchResultCollector(private val viewModel: SearchViewModel) : FlowCollector<Result<Pair<List<Any>, Pagination>>> {
    override suspend fun emit(value: Result<Pair<List<Any>, Pagination>>) {
        value.onSuccess { (found, pagination) ->
            val assets = found.filterIsInstance<Asset>()
            fun ModuleViewState.add(items: List<Asset>): ModuleViewState {
                val all = if (pagination.page > 1) this.items + items else items
                return copy(items = all, isLoading = false, isError = false, offset = all.size, hasMorePage = pagination.page < pagination.pageCount)
            }
            viewModel.uiState.update { state ->
                state.copy(
                    resultsViewState = state.resultsViewState.add(assets),
                    movieResultsViewState = state.movieResultsViewState.add(assets.filterIsInstance<Movie>()),
                    showResultsViewState = state.showResultsViewState.add(assets.filter { it is Show && it.subtype == ShowSubType.TV_SHOW }),
                    seriesResultsViewState = state.seriesResultsViewState.add(assets.filter { it is Show && it.subtype == ShowSubType.SERIES }),
                )
            }
        }.onFailure {
            viewModel.uiState.update { it.copy(resultsViewState = it.resultsViewState.copy(isLoading = false, isError = true)) }
        }
    }
}
