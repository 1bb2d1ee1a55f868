package app.show

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.pipeline.AccountGateway
import app.content.pipeline.TrailerSource
import app.contentdetail.show.EpisodeCard
import app.show.detail.ShowDetailViewState
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tv.app1001.android.R

/**
 * The show route's view model: the show the route's assetId names with its seasons and their episodes,
 * the season the route's seasonId names (else the first) selected.
 */
class ShowRouteViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle,
    val accountGateway: AccountGateway,
    private val trailerSource: TrailerSource,
) : ViewModel() {
    private val showId: String = savedStateHandle["assetId"] ?: ""
    private val seasonId: String = savedStateHandle["seasonId"] ?: ""
    private val mutableViewState = MutableStateFlow(ShowDetailViewState.EMPTY.copy(show = Show(id = showId)))
    val viewState: StateFlow<ShowDetailViewState> = mutableViewState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(ioDispatcher) {
            trailerSource.contentRepository.fetchShowDetails(listOf(showId), true).onSuccess { shows ->
                val show = shows.firstOrNull { it.id == showId } ?: return@onSuccess
                val season = show.seasons.firstOrNull { it.id == seasonId } ?: show.seasons.firstOrNull() ?: Season()
                mutableViewState.update { it.copy(show = show, selectedSeason = season, isLoading = false, isError = false) }
            }.onFailure { mutableViewState.update { it.copy(isLoading = false, isError = true) } }
        }
    }

    fun selectSeason(season: Season) = mutableViewState.update { it.copy(selectedSeason = season) }
}

/** The show route ("show/{assetId}..."): title, description, the route's actions, the seasons and the selected season's episodes. */
@Composable
fun ShowDetailScreen(
    page: Page,
    isLiveEnabled: Boolean,
    onUpPress: () -> Unit,
    onShareClick: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onDetailsViewed: () -> Unit,
    onPlayClick: () -> Unit,
    onWatchlistClick: () -> Unit,
    onDownloadClick: () -> Unit,
    seekPosition: Any?,
    onTrailerClick: () -> Unit,
    castStateFlow: StateFlow<*>,
    viewModel: ShowRouteViewModel = hiltViewModel(),
) {
    val state by viewModel.viewState.collectAsState()
    LaunchedEffect(page.id) { onDetailsViewed() }
    Column {
        TopAppBar(
            title = { Text(state.show.title) },
            navigationIcon = { IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, "back") } },
            actions = { IconButton(onShareClick) { Icon(Icons.Filled.Share, "share") } },
        )
        LazyColumn {
            item { Text(state.show.description, Modifier.padding(16.dp)) }
            item {
                Row {
                    TextButton(onPlayClick) { Text(stringResource(R.string.play)) }
                    TextButton(onTrailerClick) { Text(stringResource(R.string.trailer)) }
                    TextButton(onWatchlistClick) { Text(stringResource(R.string.myList)) }
                    TextButton(onDownloadClick) { Text(stringResource(R.string.download)) }
                }
            }
            item {
                LazyRow {
                    items(state.show.seasons) { season -> TextButton({ viewModel.selectSeason(season) }) { Text(season.title) } }
                }
            }
            items(state.selectedSeason.episodes) { episode -> EpisodeCard(episode) { onAssetClick(it) } }
        }
    }
}
