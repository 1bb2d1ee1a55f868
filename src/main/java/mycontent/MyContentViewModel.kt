package mycontent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.FavoriteRepository
import app.auth.FavoritesFetcher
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
 * The my-content page: its watchlist shows the favourites kept in the local database (first brought in from
 * the backend), its continue-watching rows the locally watched assets, other containers their own items.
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
        // A guest has no favourites on the backend (the fetch fails and the local list stays).
        (dataSources.localSource.middlewareDataSource as? FavoriteRepository)?.let { remote ->
            viewModelScope.launch { FavoritesFetcher(remote)().getOrNull()?.forEach { local.updateFavorite(it, true) } }
        }
    }
}
