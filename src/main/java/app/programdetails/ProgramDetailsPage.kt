package app.programdetails

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cast.playback.AppComponent
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import dagger.hilt.internal.GeneratedComponentManager
import programdetail.ui.containerListItem
import tv.app1001.android.R

/**
 * The programme route's page over ProgramDetailsViewModel (built by the graph's assisted factory for the route's page and channel):
 * the channel and its programme, the actions the view model built, and the page's containers (programdetail's container item).
 */
@Composable
fun ProgramDetailsPage(
    page: Page, requestId: String, onUpPress: () -> Unit, onShareClick: () -> Unit, onAssetClick: (Asset) -> Unit,
    onDetailsViewed: () -> Unit, onPlayClick: () -> Unit, onWatchlistClick: () -> Unit, onProgramLoaded: (Asset) -> Unit,
    viewModel: ProgramDetailsViewModel = (LocalContext.current.applicationContext as GeneratedComponentManager<*>).generatedComponent()
        .let { graph -> viewModel(key = requestId) { (graph as AppComponent).programDetailsViewModelFactory().create(page, requestId) } },
) {
    val state by viewModel.stateFlow.collectAsState()
    val actions by viewModel.actionsState.collectAsState()
    LaunchedEffect(page.id) { onDetailsViewed() }
    // The loaded programme is the asset the route's play and share act on (a link opens it without a click).
    LaunchedEffect(state.program) { if (state.program.id.isNotEmpty()) onProgramLoaded(state.program) }
    LazyColumn {
        item {
            TopAppBar(
                title = { Text(state.program.title.ifEmpty { state.channel.title }) },
                navigationIcon = { IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, "back") } },
            )
            Text(state.channel.description, Modifier.padding(16.dp))
            Row {
                actions.actions.forEach { action ->
                    when (action) {
                        is Action.Favorite -> TextButton(onWatchlistClick) { Text(stringResource(R.string.myList)) }
                        is Action.Share -> IconButton(onShareClick) { Icon(Icons.Filled.Share, "share") }
                        is Action.SeasonAndEpisode -> Unit
                        // The route's play runs MainViewModel's checks (sign-in, package, consent) for every primary action.
                        else -> TextButton(onPlayClick) {
                            Text(stringResource(if (action == Action.Subscribe) R.string.subscribe else if (action == Action.WatchForFree) R.string.login else R.string.play))
                        }
                    }
                }
            }
        }
        item(content = containerListItem(true, state.page.containerList, false, onAssetClick, 0))
    }
}
