package app.show

import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.contentdetail.show.AutoPlayEffect
import app.details.actions.ActionButtonsContent
import app.details.actions.ContentState
import app.contentdetail.show.EpisodeClickHandler
import app.contentdetail.show.EpisodeInfo
import app.contentdetail.show.PlayTrailerOnClick
import app.contentdetail.show.ShowActionHandler
import app.show.detail.DetailsViewModel
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Show
import app1001.common.domain.model.TrailerMedia
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

/**
 * The show route ("show/{assetId}..."): title, description, the show's actions, the seasons and the selected season's episodes,
 * loaded by the first commit's show DetailsViewModel. An episode tap goes through EpisodeClickHandler: it plays as the open asset
 * (onAssetClick makes it the one onPlayClick plays), offers the package (onSubscribe) or opens the provider (onExternalPlay).
 * The actions are the view model's actionsState, each tap handled by the first commit's ShowActionHandler.
 */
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
    onSubscribe: (Show) -> Unit,
    onExternalPlay: (ContentProviderMetadata) -> Unit,
    viewModel: DetailsViewModel = hiltViewModel(),
    onLoginRequired: (Boolean) -> Unit = {},
    onShowLoaded: (Asset) -> Unit = {},
) {
    val stateHolder = viewModel.uiState.collectAsState()
    val state by stateHolder
    val membershipType by viewModel.membershipType.collectAsState()
    LaunchedEffect(page.id) { onDetailsViewed() }
    // Loads once per view model: a route coming back keeps the loaded show and its collectors.
    LaunchedEffect(viewModel) { if (viewModel.uiState.value.show.id.isEmpty()) viewModel.loadShow() }
    val playEpisode: (Asset) -> Unit = { onAssetClick(it); onPlayClick() }
    // The first commit's episode tap: tracked, then played, the package offered (also where the package doesn't cover the show),
    // or the provider opened.
    val onEpisodeClick: (Episode) -> Unit = { episode ->
        EpisodeClickHandler(membershipType, onSubscribe, onExternalPlay, onSubscribe, { playEpisode(it.asset) }, stateHolder)(episode)
    }
    // A link with autoPlay plays its episode once the show has loaded.
    LaunchedEffect(state) { AutoPlayEffect(viewModel, { playEpisode(it.asset) }, stateHolder) }
    val actions by viewModel.actionsState.collectAsState()
    // The view model takes none of the screen's events (it has no processEvent). Restricted play offers the show's package, as the
    // episode tap does; the trailer plays through the route's trailer of the show.
    val onAction = ShowActionHandler({}, onLoginRequired, { media ->
        if (media is TrailerMedia) { onShowLoaded(state.show); onTrailerClick() } else playEpisode(media.asset)
    }, LocalContext.current, onExternalPlay, onSubscribe, { onSubscribe(state.show) }, stateHolder, viewModel.viewState.collectAsState(), viewModel)
    Column {
        TopAppBar(
            title = { Text(state.show.title) },
            navigationIcon = { IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, "back") } },
        )
        LazyColumn {
            item { Text(state.show.description, Modifier.padding(16.dp)) }
            item {
                // The first commit's detail action row (ActionButtonsContent: labels, enabled states, watchlist, share, download, the
                // subscribe-to-watch tracking); the trailer, which the first commit plays from the page's header (PlayTrailerOnClick), below it.
                ActionButtonsContent(state.isLoading, actions.actions, viewModel.watchlistLoading, state.show.premiumContentType, false, onAction,
                    false, remember { ContentState() }, viewModel::onPremiumContentClicked, membershipType, state.show, {})
                actions.actions.filterIsInstance<Action.PlayTrailer>().forEach { TextButton(PlayTrailerOnClick(onAction, state.show)) { Text(stringResource(R.string.trailer)) } }
            }
            item {
                LazyRow {
                    items(state.show.seasons) { season -> TextButton({ viewModel.selectSeason(season) }) { Text(season.title) } }
                }
            }
            items(state.selectedSeason.episodes) { episode -> EpisodeInfo(episode, onEpisodeClick, episode.premiumContentType, membershipType) }
        }
    }
}
