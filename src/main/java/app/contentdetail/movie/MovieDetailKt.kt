package app.contentdetail.movie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.callback.ForwardingCallback
import app.common.coroutines.debounce
import app.common.state.UpdatedStateCallback
import app.contentdetail.common.MovieDetailScreenContent
import app.contentdetail.mapper.movieCredits
import app.contentdetail.mapper.movieMetadata
import app.contentdetail.mapper.movieTags
import app.image.selectImage
import app.main.MediaPageHandler
import app.moviedetail.MovieDetailViewModel
import app.navigation.NavigationCallback
import app.navigation.NavigationHandler
import app.navigation.ScreenRouter
import app.router.ItemRouter
import app1001.common.domain.model.Action
import app1001.common.domain.model.Image
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.coroutines.flow.StateFlow

/**
 * Stateless layout for one movie: every value and callback comes from the caller, so it recomposes
 * only from its parameters.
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
    pageHandler: MediaPageHandler,
    onShare: () -> Unit,
    index: Int,
    logFirstStartWatchEvent: (Int, PremiumContentType, MediaAsset) -> Unit,
    castStateFlow: StateFlow<*>,
    isCastEnabled: Boolean,
    castDevices: List<*>,
    isCastConnected: Boolean,
    onClose: NavigationCallback,
) {
    // The banner image is chosen here so the header receives a single image rather than the
    // movie's full image list.
    val image = selectImage(movie.images, Image.Type.Banner)
    // The first ten arguments are positional, so their order must match the parameter order of
    // MovieDetailScreenContent.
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
        tabsContent = MovieTabsContent(movie, isTablet, containerList, isSubscribed, onItemClick, index, onAction),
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
 * Wires the view model's flows and the navigation callbacks into MovieDetailContent; state is
 * collected with the lifecycle, so collection pauses while the screen is stopped.
 */
@Composable
fun MovieDetailScreen(
    viewModel: MovieDetailViewModel,
    pageHandler: MediaPageHandler,
    onClose: NavigationCallback,
    itemRouter: ItemRouter,
    screenRouter: ScreenRouter,
    navigationHandler: NavigationHandler,
    isTablet: Boolean,
    playerNavigation: NavigationCallback,
    trailerNavigation: NavigationCallback,
    index: Int,
    purchaseNavigation: NavigationCallback,
    castStateFlow: StateFlow<*>,
) {
    val coroutineScope = rememberCoroutineScope()
    val viewState = viewModel.viewState.collectAsStateWithLifecycle()
    val processEvent = viewModel::processEvent
    val actionsState = viewModel.actionsState.collectAsStateWithLifecycle()
    val castUiState = viewModel.castUiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The keyed remember keeps one callback instance per processEvent, so the effect is not handed
    // a new object on every recomposition.
    DisposableEffect(Unit, remember(processEvent) { ForwardingCallback(processEvent, 4) })
    // Restarts whenever index changes, so the view model hears about each new index.
    LaunchedEffect(index, remember(processEvent) { IndexChangedEffect(processEvent) })
    // Rebuilt on every recomposition; rememberUpdatedState lets the remembered debounced callback
    // below reach the newest handler without being recreated.
    val actionHandler = rememberUpdatedState(
        MovieDetailActionHandler(
            processEvent,
            trailerNavigation,
            index,
            navigationHandler,
            screenRouter,
            context,
            playerNavigation,
            purchaseNavigation,
            castUiState,
            viewModel,
            viewState
        )
    )
    // Actions always go through the most recent handler instance.
    val onAction = remember(coroutineScope) { debounce(coroutineScope, UpdatedStateCallback(actionHandler, 13)) }
    // Variants 0, 1 and 2 select the play, trailer and share events sent through processEvent.
    val onPlay = remember(processEvent) { DetailEventCallback(processEvent, 0) }
    val onTrailer = remember(processEvent) { DetailEventCallback(processEvent, 1) }
    // Keyed on itemRouter, so a new router yields a new click callback.
    val onItemClick = remember(itemRouter) { ForwardingCallback(itemRouter, 5) }
    val onShare = remember(processEvent) { DetailEventCallback(processEvent, 2) }
    // State values are read here during composition, so each change to viewState, actionsState or
    // castUiState recomposes the content.
    MovieDetailContent(
        viewState.value.details.colorsMap,
        viewState.value.movie,
        viewState.value.isSubscribed,
        viewState.value.isLoggedIn,
        actionsState.value.actions as List<*>,
        viewModel.watchStateFlow,
        viewState.value.details.containerList,
        isTablet,
        onPlay,
        onTrailer,
        viewState.value.hasTrailer,
        onAction,
        onItemClick,
        pageHandler,
        onShare,
        index,
        viewModel::logFirstStartWatchEvent,
        castStateFlow,
        castUiState.value.isCastEnabled,
        castUiState.value.devices,
        castUiState.value.isConnected,
        onClose
    )
    // Keyed on login state, subscription and the movie, so the effect restarts when any of them
    // changes, and the ViewStateEffect passed in is rebuilt at the same time.
    LaunchedEffect(
        viewState.value.isLoggedIn,
        viewState.value.isSubscribed,
        viewState.value.movie,
        ViewStateEffect(viewModel, screenRouter, viewState)
    )
}
