package app.programdetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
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
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.Page
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tv.app1001.android.R

/**
 * The programme and channel routes' view model: the channel the route's channelId names (stored copy first, then the
 * backend's) and the programme the route's programId, start and end name.
 */
class ProgramRouteViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle,
    val accountGateway: AccountGateway,
    private val trailerSource: TrailerSource,
) : ViewModel() {
    private val channelId: String = savedStateHandle["channelId"] ?: ""
    private val mutableViewState = MutableStateFlow(
        ProgramDetailsViewState.EMPTY.copy(
            channel = Channel(channelId),
            program = Program(savedStateHandle["programId"] ?: "", startTime = savedStateHandle["start"] ?: 0L, endTime = savedStateHandle["end"] ?: 0L),
        ),
    )
    val viewState: StateFlow<ProgramDetailsViewState> = mutableViewState.asStateFlow()

    init {
        viewModelScope.launch(ioDispatcher) {
            trailerSource.contentRepository.fetchMovie(channelId).collect { asset ->
                if (asset != null) mutableViewState.update {
                    it.copy(
                        isLoading = false,
                        channel = Channel(asset.id, asset.title, asset.description, asset.images, premiumContentType = asset.premiumContentType,
                            hlsStreamingDetails = asset.hlsStreamingDetails, mpegStreamingDetails = asset.mpegStreamingDetails),
                    )
                }
            }
        }
    }
}

/** The programme route ("program/{channelId}?program=..."): the channel, the programme's times, the route's actions. */
@Composable
fun ProgramDetailScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onUpPress: () -> Unit,
    onShareClick: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onDetailsViewed: () -> Unit,
    onPlayClick: () -> Unit,
    onWatchlistClick: () -> Unit,
    isLiveEnabled: Boolean,
    onDownloadClick: () -> Unit,
    onTrailerClick: () -> Unit,
    castStateFlow: StateFlow<*>,
    viewModel: ProgramRouteViewModel = hiltViewModel(),
) {
    val state by viewModel.viewState.collectAsState()
    LaunchedEffect(page.id) { onDetailsViewed() }
    Column {
        TopAppBar(
            title = { Text(state.program.title.ifEmpty { state.channel.title }) },
            navigationIcon = { IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, "back") } },
            actions = { IconButton(onShareClick) { Icon(Icons.Filled.Share, "share") } },
        )
        if (state.program.endTime > 0) {
            val time = SimpleDateFormat("H:mm", Locale.ROOT)
            Text(time.format(state.program.startTime) + " - " + time.format(state.program.endTime), Modifier.padding(16.dp))
        }
        Text(state.channel.description, Modifier.padding(16.dp))
        Row {
            TextButton(onPlayClick) { Text(stringResource(R.string.play)) }
            TextButton(onWatchlistClick) { Text(stringResource(R.string.myList)) }
        }
    }
}

/** The live channel route ("channel/{channelId}"): the programme screen over the channel alone. */
@Composable
fun ChannelScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onUpPress: () -> Unit,
    onShareClick: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onDetailsViewed: () -> Unit,
    onPlayClick: () -> Unit,
    onWatchlistClick: () -> Unit,
    isLiveEnabled: Boolean,
    onDownloadClick: () -> Unit,
    onTrailerClick: () -> Unit,
    castStateFlow: StateFlow<*>,
) = ProgramDetailScreen(
    userSubscriptionTypeFlow, page, onUpPress, onShareClick, onAssetClick, onDetailsViewed, onPlayClick, onWatchlistClick,
    isLiveEnabled, onDownloadClick, onTrailerClick, castStateFlow,
)
