/*
 * Builds the movie detail screen. MovieDetailScreen collects the view model's state and the cast
 * state, turns the navigation lambdas into callbacks, and passes it all to MovieDetailContent.
 * MovieDetailContent maps the movie into the banner image, tags, metadata and credits that
 * MovieDetailScreenContent expects. It also wraps the tab arguments in a MovieDetailContentLambda.
 * viewModel.viewState is used twice: its current value is read for the fields, and the flow itself
 * is passed on as the watch state.
 */
package app.contentdetail.movie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.util.debounce
import app.cast.model.CastUiState
import app.cast.model.ConnectionState
import app.contentdetail.common.MovieDetailScreenContent
import app.contentdetail.mapper.movieCredits
import app.contentdetail.mapper.movieMetadata
import app.contentdetail.mapper.movieTags
import app.image.selectImage
import app1001.common.domain.model.Media
import app.moviedetail.MovieDetailViewModel
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Image
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps no state and only maps fields. The first ten arguments to MovieDetailScreenContent are
 * positional, so their order must match that function's parameter order.
 */
@Composable
fun MovieDetailContent(
    colorsMap: Map<String, Int>,
    movie: Movie,
    isSubscribed: Boolean,
    isLoggedIn: Boolean,
    actions: List<*>,
    watchStateFlow: StateFlow<*>,
    containerList: List<Container>,
    isTablet: Boolean,
    onPlay: () -> Unit,
    onTrailer: () -> Unit,
    hasTrailer: Boolean,
    onAction: (Action) -> Unit,
    onItemClick: (Any?) -> Unit,
    pageHandler: (Media) -> Unit,
    onShare: () -> Unit,
    index: Int,
    logFirstStartWatchEvent: (Int, PremiumContentType, MediaAsset) -> Unit,
    castStateFlow: StateFlow<*>,
    isCastEnabled: Boolean,
    castDevices: List<*>,
    isCastConnected: Boolean,
    onClose: () -> Unit,
) {
    // Only the Banner image type is requested; the movie's other image types are not used on this
    // screen.
    val image = movie.images.selectImage(Image.Type.Banner)
    // The tabs are passed as an object rather than rendered here, so MovieDetailScreenContent
    // decides where tabsContent is invoked.
    MovieDetailScreenContent(
        pageHandler,
        onShare,
        onPlay,
        onTrailer,
        isLoggedIn,
        isSubscribed,
        hasTrailer,
        colorsMap,
        image,
        movie.watchedProgress,
        title = movie.title,
        tags = movieTags(movie),
        metadata = movieMetadata(movie),
        actions = actions,
        watchStateFlow = watchStateFlow,
        onAction = onAction,
        description = movie.description,
        credits = movieCredits(movie),
        casts = movie.casts,
        tabsContent = MovieDetailContentLambda(movie, isTablet, containerList, isSubscribed, onItemClick, index, onAction),
        premiumContentType = movie.premiumContentType,
        logFirstStartWatchEvent = logFirstStartWatchEvent,
        index = index,
        movie = movie,
        castStateFlow = castStateFlow,
        isCastEnabled = isCastEnabled,
        castDevices = castDevices,
        isCastConnected = isCastConnected,
        onClose = onClose,
    )
}

/**
 * Navigation reaches this screen only as lambdas. The start-watch logger is passed on as a no-op.
 * The favorite and download actions are rebuilt from the current movie on every recomposition.
 */
@Composable
fun MovieDetailScreen(
    viewModel: MovieDetailViewModel,
    pageHandler: (Media) -> Unit,
    onClose: () -> Unit,
    itemRouter: (Asset) -> Unit,
    screenRouter: () -> Unit,
    navigationHandler: (Action) -> Unit,
    isTablet: Boolean,
    playerNavigation: () -> Unit,
    trailerNavigation: () -> Unit,
    index: Int,
    purchaseNavigation: () -> Unit,
    castStateFlow: StateFlow<CastUiState>,
    page: Page,
    isSubscribed: Boolean,
) {
    // debounce receives this scope, and onAction is remembered against it, so one debounced
    // function lives across recompositions.
    val coroutineScope = rememberCoroutineScope()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops taking updates in the background.
    val viewState = viewModel.viewState.collectAsStateWithLifecycle()
    // Three cast arguments come from this state. Casting counts as enabled unless status is
    // NO_DEVICE_AVAILABLE, and as connected only when status is CONNECTED. The device list holds
    // the session if there is one, otherwise it is empty.
    val castUiState = castStateFlow.collectAsStateWithLifecycle()
    // The running load stops when the screen leaves the composition.
    DisposableEffect(Unit) { onDispose { viewModel.pendingJob?.cancel() } }
    // refresh runs on the first composition and again each time index changes, but not on ordinary
    // recompositions.
    LaunchedEffect(index) { viewModel.refresh() }
    // Rebuilt on every recomposition and stored in a State. The remembered debounced lambda
    // captures only that State, so it still reaches the latest navigation lambdas.
    val actionHandler = rememberUpdatedState(
        MovieDetailActionHandler(
            trailerNavigation,
            navigationHandler,
            playerNavigation,
            purchaseNavigation,
        )
    )
    // Actions always go through the most recent handler instance.
    val onAction = remember(coroutineScope) { debounce(coroutineScope) { a: Action -> actionHandler.value(a) } }
    // Play and trailer call the navigation lambdas directly and skip the debounced action handler.
    val onPlay = playerNavigation
    val onTrailer = trailerNavigation
    // Items that are not an Asset, null included, are ignored. The lambda is recreated only when
    // itemRouter changes.
    val onItemClick = remember(itemRouter) { { item: Any? -> if (item is Asset) itemRouter(item) } }
    // Reads viewState.value at click time, so it shares the movie shown at that moment. It goes
    // through the debounced onAction.
    val onShare = { onAction(Action.Share(viewState.value.movie)) }
    // State values are read here during composition, so each change to viewState or castUiState
    // recomposes the content.
    MovieDetailContent(
        page.colorsMap,
        viewState.value.movie,
        isSubscribed,
        viewState.value.isLoggedIn,
        listOf(Action.Favorite(viewState.value.movie), Action.Download(viewState.value.movie)),
        viewModel.viewState,
        page.containerList,
        isTablet,
        onPlay,
        onTrailer,
        viewState.value.hasTrailer,
        onAction,
        onItemClick,
        pageHandler,
        onShare,
        index,
        { _, _, _ -> },
        castStateFlow,
        castUiState.value.status != ConnectionState.NO_DEVICE_AVAILABLE,
        listOfNotNull(castUiState.value.session),
        castUiState.value.status == ConnectionState.CONNECTED,
        onClose
    )
    // Keyed on login state, subscription and the movie, so the effect restarts when any of them
    // changes; a loaded movie reports the screen to screenRouter.
    LaunchedEffect(
        viewState.value.isLoggedIn,
        isSubscribed,
        viewState.value.movie,
    ) { if (viewState.value.movie.title.isNotEmpty()) screenRouter() }
}
