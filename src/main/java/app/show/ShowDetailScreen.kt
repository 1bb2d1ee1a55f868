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
import app.contentdetail.show.AutoPlayEffect
import app.contentdetail.show.EpisodeClickHandler
import app.contentdetail.show.EpisodeInfo
import app.show.detail.DetailsViewModel
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

/**
 * The show route ("show/{assetId}..."): title, description, the route's actions, the seasons and the selected season's episodes,
 * loaded by the first commit's show DetailsViewModel. An episode tap goes through EpisodeClickHandler: it plays as the open asset
 * (onAssetClick makes it the one onPlayClick plays), offers the package (onSubscribe) or opens the provider (onExternalPlay);
 * Play takes the selected season's first episode (lowest number).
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
                    TextButton({ state.selectedSeason.episodes.minByOrNull { it.episodeNumber }?.let(playEpisode) }) { Text(stringResource(R.string.play)) }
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
            items(state.selectedSeason.episodes) { episode -> EpisodeInfo(episode, onEpisodeClick, episode.premiumContentType, membershipType) }
        }
    }
}
