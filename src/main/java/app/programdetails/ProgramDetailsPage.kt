package app.programdetails

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cast.playback.AppComponent
import app.details.actions.ActionButtonsContent
import app.details.actions.ContentState
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.cms.Page
import dagger.hilt.internal.GeneratedComponentManager
import programdetail.ui.containerListItem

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
            Text(state.program.description, Modifier.padding(16.dp))
            // The first commit's programme actions in the first commit's detail action row (ActionButtonsContent): signed-out Favorite/Share
            // ask for sign-in, Play plays the loaded programme, Subscribe and restricted play offer the package, external and TOD access open the
            // provider, WatchForFree signs in.
            val provider = state.program.premiumContentType.thirdPartyContentType()
            val membershipType by viewModel.membershipType.collectAsState()
            ActionButtonsContent(state.isLoading, actions.actions, viewModel.watchlistLoading, state.program.premiumContentType, false, { action ->
                when (action) {
                    is Action.Favorite -> if (user.isLoggedIn) onWatchlistClick() else onLoginRequired(false)
                    is Action.Share -> if (user.isLoggedIn) onShareClick() else onLoginRequired(false)
                    is Action.Play -> onPlayClick()
                    Action.Subscribe -> onSubscribe(state.program)
                    is Action.RestrictedContentPlay -> onSubscribe(action.asset)
                    is Action.ExternalContentPlay -> onExternalContent(action.type)
                    Action.OpenTodWorldCupAccess -> onExternalContent(ContentProviderMetadata(provider, state.program.externalUrl))
                    Action.WatchForFree -> onLoginRequired(true)
                    else -> Unit
                }
            }, false, remember { ContentState() }, viewModel::onPremiumContentClicked, membershipType, state.program, {})
        }
        item(content = containerListItem(true, state.page.containerList, false, onAssetClick, 0))
    }
}
