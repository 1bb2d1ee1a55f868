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
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.isp.ContentProviderMetadata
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
    onSubscribe: (MediaAsset) -> Unit, onExternalContent: (ContentProviderMetadata) -> Unit, onLoginRequired: (Boolean) -> Unit,
    viewModel: ProgramDetailsViewModel = (LocalContext.current.applicationContext as GeneratedComponentManager<*>).generatedComponent()
        .let { graph -> viewModel(key = requestId) { (graph as AppComponent).programDetailsViewModelFactory().create(page, requestId) } },
) {
    val state by viewModel.stateFlow.collectAsState()
    val actions by viewModel.actionsState.collectAsState()
    val user by viewModel.viewState.collectAsState()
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
                // The first commit's programme actions: signed-out Favorite/Share ask for sign-in, Play plays the loaded programme,
                // Subscribe and restricted play offer the package, external and TOD access open the provider, WatchForFree signs in.
                val provider = state.program.premiumContentType.thirdPartyContentType()
                actions.actions.forEach { action ->
                    when (action) {
                        is Action.Favorite -> TextButton({ if (user.isLoggedIn) onWatchlistClick() else onLoginRequired(false) }) { Text(stringResource(R.string.myList)) }
                        is Action.Share -> IconButton({ if (user.isLoggedIn) onShareClick() else onLoginRequired(false) }) { Icon(Icons.Filled.Share, "share") }
                        is Action.Play -> TextButton(onPlayClick, enabled = action.isEnabled) { Text(stringResource(R.string.startWatching)) }
                        Action.Subscribe -> TextButton({ onSubscribe(state.program) }) { Text(stringResource(R.string.subscribeToWatch)) }
                        is Action.RestrictedContentPlay -> TextButton({ onSubscribe(action.asset) }) {
                            Text(stringResource(if (state.program.premiumContentType.isThirdPartyContent()) provider.textRes else R.string.play))
                        }
                        is Action.ExternalContentPlay -> TextButton({ onExternalContent(action.type) }) { Text(stringResource(provider.textRes)) }
                        Action.OpenTodWorldCupAccess -> TextButton({ onExternalContent(ContentProviderMetadata(provider, state.program.externalUrl)) }) {
                            Text(stringResource(provider.textRes))
                        }
                        Action.WatchForFree -> TextButton({ onLoginRequired(true) }) { Text(stringResource(R.string.registerToWatch)) }
                        Action.ComingSoon -> TextButton({}, enabled = false) { Text(stringResource(R.string.comingSoon)) }
                        else -> Unit
                    }
                }
            }
        }
        item(content = containerListItem(true, state.page.containerList, false, onAssetClick, 0))
    }
}
