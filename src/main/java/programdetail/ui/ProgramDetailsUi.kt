/*
 * Renders the program detail page. ProgramDetailsScreen collects the view model's ui, related and
 * user state and requests a detail load for each programId. It also maps every Action to a caller
 * callback or a view model call, then throttles it. ProgramDetailsContent feeds those values into
 * DetailsScreenTemplate, adding a formatted time range and the channel backdrop in the bottom-end
 * corner. It also adds one list item built by containerListItem from the page containers, which
 * shows them only when isSubscribed is true.
 */
package programdetail.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Image
import app1001.common.domain.model.Media
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.feature.contentdetail.program.ProgramDetailEvent
import clicks.throttledAction
import components.RemoteImage
import components.collectState
import contentdetail.ProgramDetailViewModel
import images.selectImage
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow
import programui.programCredits
import programui.programTags
import programui.shareAsset
import share.ShareContentType
import template.DetailsScreenTemplate

/**
 * Stateless layer that derives display values from program and channel and passes the other
 * parameters on to the template unchanged, so it can be composed with any state source.
 */
@Composable
fun ProgramDetailsContent(
    colorsMap: Map<String, Int>,
    channel: Channel,
    program: Program,
    isFavorite: Boolean,
    isPlaying: Boolean,
    isSubscribed: Boolean,
    containers: List<Container>,
    compositionsAssets: List<Container>,
    favoriteState: StateFlow<Boolean>,
    onAction: (Action) -> Unit,
    onItemClick: (Asset) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    programId: Int,
    onFirstStartWatch: (Int, PremiumContentType, MediaAsset) -> Unit,
    castStateFlow: StateFlow<Boolean>,
    isLoggedIn: Boolean,
    subscriptions: List<String>,
    isPremium: Boolean,
    onNavigate: (Any) -> Unit
) {
    // The content slot adds a single lazy item holding the page containers, gated by isSubscribed,
    // non-compact, with flags 0.
    DetailsScreenTemplate(
        image = selectImage(program.images, Image.Type.BackdropClean),
        liveProgress = program.liveProgress,
        title = program.title,
        timeRange = remember(program.startTime, program.endTime) {
            // Keyed on start and end times, so the formatter and strings are rebuilt only when
            // they change. H:mm is a 24-hour clock with no leading zero on the hour, e.g. 9:05 or
            // 21:30. Locale.ROOT keeps the output the same whatever the device locale is.
            val timePattern: Format = SimpleDateFormat("H:mm", Locale.ROOT)
            // The template receives the pieces as a list, e.g. ["21:30", " - ", "23:00"].
            listOf(
                timePattern.format(program.startTime),
                " - ",
                timePattern.format(program.endTime)
            )
        },
        tags = programTags(program),
        description = program.description,
        casts = program.casts,
        credits = programCredits(program),
        premiumContentType = program.premiumContentType,
        backdrop = { ChannelBackdrop(channel) },
        content = {
            item(content = containerListItem(isSubscribed, containers, false, onItemClick, 0))
        },
        onBack = onBack,
        onRetry = onRetry,
        isPlaying = isPlaying,
        isFavorite = isFavorite,
        colorsMap = colorsMap,
        compositionsAssets = compositionsAssets,
        favoriteState = favoriteState,
        onAction = onAction,
        onFirstStartWatch = onFirstStartWatch,
        programId = programId,
        program = program,
        castStateFlow = castStateFlow,
        isLoggedIn = isLoggedIn,
        subscriptions = subscriptions,
        isPremium = isPremium,
        onNavigate = onNavigate
    )
}

/**
 * Needs the BoxScope receiver so the image can be aligned within the template's backdrop box.
 */
@Composable
private fun BoxScope.ChannelBackdrop(channel: Channel) {
    // Padding is applied inside the fixed 256dp width, so the image content is 256 - 16 - 16 =
    // 224dp wide and sits 16dp above the bottom edge.
    RemoteImage(
        selectImage(channel.images, Image.Type.BackdropClean),
        null,
        Modifier.width(256.dp)
            .align(Alignment.BottomEnd)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
    )
}

/**
 * isSubscribed comes from the caller rather than userState, and here it only decides whether the
 * page containers appear.
 */
@Composable
fun ProgramDetailsScreen(
    viewModel: ProgramDetailViewModel,
    onBack: () -> Unit,
    onNavigate: (Any) -> Unit,
    onItemClick: (Asset) -> Unit,
    onPlay: (Media) -> Unit,
    onSubscribe: (Program) -> Unit,
    onExternalContent: (ContentProviderMetadata) -> Unit,
    isSubscribed: Boolean,
    programId: Int,
    onLoginRequired: (Boolean) -> Unit,
    onRestrictedContentPlay: (MediaAsset?) -> Unit,
    castStateFlow: StateFlow<Boolean>
) {
    // Passed to throttledAction and used as the key that keeps the throttled handler remembered.
    val coroutineScope = rememberCoroutineScope()
    // These states are read through property delegates, so the action handler below sees their
    // latest values each time it runs.
    val uiState by viewModel.uiState.collectState()
    // Bound reference, so load and refresh events go to this view model instance.
    val processEvent = viewModel::processEvent
    val relatedState by viewModel.relatedState.collectState()
    val userState by viewModel.userState.collectState()
    // Captured for shareAsset, which needs a Context.
    val context = LocalContext.current

    // Keyed on programId, so details load on entry and again whenever the id changes, not on every
    // recomposition.
    LaunchedEffect(programId) {
        processEvent(ProgramDetailEvent.LoadDetails)
    }

    // rememberUpdatedState keeps the throttled wrapper stable while letting it call the newest
    // version of this lambda, with its current callbacks and context.
    val currentOnAction by rememberUpdatedState<(Action) -> Unit> { action ->
        when (action) {
            is Action.Download -> Unit
            is Action.Favorite -> {
                // Favorites require login, and logged-out users are sent to login instead.
                if (userState.isLoggedIn) {
                    // A null asset is ignored. Otherwise the new value is the inverse of the view
                    // model's current favoriteState, e.g. true becomes false.
                    action.asset?.let { asset ->
                        viewModel.updateFavorite(asset, !viewModel.favoriteState.value)
                    }
                } else {
                    // Passes false here, as do the Login and Share branches.
                    onLoginRequired(false)
                }
            }
            Action.Login -> onLoginRequired(false)
            is Action.Play -> onPlay(createMedia(action.asset as Program))
            // Subscribes with the program from the current uiState, not one carried by the action.
            Action.Subscribe -> onSubscribe(uiState.program)
            is Action.PlayTrailer -> Unit
            is Action.Share -> {
                if (userState.isLoggedIn) {
                    // Shared with the PROGRAM content type using the composition's context.
                    shareAsset(action.asset, context, ShareContentType.PROGRAM)
                } else {
                    // Sharing, like favoriting, sends logged-out users to login.
                    onLoginRequired(false)
                }
            }
            is Action.ExternalContentPlay -> onExternalContent(action.type)
            // Builds provider metadata from the current program's premium content type and
            // external URL, then routes it through the same callback as ExternalContentPlay.
            Action.OpenTodWorldCupAccess -> onExternalContent(
                ContentProviderMetadata(
                    uiState.program.premiumContentType.thirdPartyContentType(),
                    uiState.program.externalUrl
                )
            )
            // The only branch that passes true to onLoginRequired.
            Action.WatchForFree -> onLoginRequired(true)
            is Action.RestrictedContentPlay -> onRestrictedContentPlay(action.asset)
            is Action.SeasonAndEpisode -> Unit
            Action.ComingSoon -> Unit
        }
    }
    // Remembered per coroutine scope so the throttle state survives recomposition. Each call the
    // throttle lets through is forwarded to currentOnAction.
    val onAction = remember(coroutineScope) {
        throttledAction(coroutineScope) { action: Action -> currentOnAction(action) }
    }

    // onRetry sends a Refresh event, while the first load above uses LoadDetails. First-watch
    // logging goes straight to the view model.
    ProgramDetailsContent(
        colorsMap = uiState.page.colorsMap,
        channel = uiState.channel,
        program = uiState.program,
        isFavorite = uiState.isFavorite,
        isPlaying = uiState.isPlaying,
        isSubscribed = isSubscribed,
        compositionsAssets = relatedState.data as List<Container>,
        containers = uiState.page.containerList,
        favoriteState = viewModel.favoriteState,
        onAction = onAction,
        onItemClick = onItemClick,
        onBack = onBack,
        onFirstStartWatch = viewModel::logFirstStartWatchEvent,
        isLoggedIn = userState.isLoggedIn,
        subscriptions = userState.subscriptions,
        isPremium = userState.isPremium,
        onRetry = { processEvent(ProgramDetailEvent.Refresh) },
        programId = programId,
        castStateFlow = castStateFlow,
        onNavigate = onNavigate
    )
}
