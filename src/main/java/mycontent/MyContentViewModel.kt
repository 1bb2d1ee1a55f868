package mycontent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.FavoriteRepository
import app.auth.FavoritesFetcher
import app.auth.LoadContinueWatching
import app.content.pipeline.LocalDataSources
import app.mycontent.MyContentState
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import prefetch.LanguageSource

/**
 * The my-content page: its watchlist shows the favourites kept in the local database, its continue-watching rows the
 * watched assets there (both first brought in from the backend), other containers their own items.
 */
class MyContentViewModel(page: Page, dataSources: LocalDataSources, language: LanguageSource) : ViewModel() {
    private val local = dataSources.localSource.localDataSource

    val state: StateFlow<MyContentState> = combine(
        page.containerList.map { c ->
            when {
                c.template.itemType is Container.ItemType.ContinueWatching -> local.observeWatchedAssets()
                c.isWatchlist -> local.observeFavoriteAssets()
                else -> flowOf(c.items)
            }.map { c.copy(items = it.filterNotNull()) }
        }.ifEmpty { listOf(flowOf(null)) },
    ) { modules -> MyContentState(modules.filterNotNull().filterNot { it.hidesWhenEmpty() && it.items.isEmpty() }, false) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, MyContentState())

    init {
        // The backend's playheads, then its favourites, into the local database (in this order: a stored list
        // replaces its rows, a favourite keeps a movie's progress). A guest has neither: both fetches fail.
        (dataSources.localSource.middlewareDataSource as? FavoriteRepository)?.let { remote ->
            viewModelScope.launch {
                LoadContinueWatching(remote)().onSuccess { local.updateList(it) }
                FavoritesFetcher(remote)().getOrNull()?.forEach { local.updateFavorite(it, true) }
            }
        }
    }
}
