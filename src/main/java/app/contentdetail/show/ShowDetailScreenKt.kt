/*
 * Builds the show detail screen in two layers. ShowDetailScreen collects the view model's state
 * flows, wraps the callbacks into handler objects kept stable across recompositions, and passes
 * plain values into ShowDetailContent, which owns the tab pager and hands everything to
 * PageContent with ShowDetailPager as its body. Clicks flow back through EpisodeClickHandler,
 * ShowActionHandler and ShowEventDispatcher to the outer callbacks or the view model's
 * processEvent. A LaunchedEffect keyed on load state runs AutoPlayEffect once the screen is
 * composed.
 */
package app.contentdetail.show

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.images.selectImage
import app.interceptors.rememberGenres
import app.interceptors.rememberShowDetails
import app.interceptors.rememberShowTags
import app.util.debounce
import app1001.common.domain.model.Action
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Image
import app1001.common.domain.model.Media
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.feature.contentdetail.show.DetailsViewModel
import app1001.common.feature.contentdetail.show.ShowDetailEvent
import app.show.detail.ShowDetailViewState
import app1001.ui.helpers.PageContent
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Stateless layer: it takes plain values and callbacks and keeps only the pager state, which it
 * shares with ShowDetailPager together with the tab type of the current page.
 */
@Composable
fun ShowDetailContent(
    colorsMap: Map<String, Int>,
    show: Show,
    trailer: Trailer?,
    season: Season?,
    isError: Boolean,
    isSubscribed: Boolean,
    isLoading: Boolean,
    isOffline: Boolean,
    relatedContent: List<Any>,
    watchlistLoading: StateFlow<Boolean>,
    isTv: Boolean,
    containerList: List<Container>,
    onEpisodeClick: (Episode) -> Unit,
    hasMoreEpisodes: Boolean,
    isDownloadAllowed: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onClickAction: (Action) -> Unit,
    onSeasonSelected: (Season) -> Unit,
    onRecommendationsClick: (Any) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    subscriptionType: Int,
    tabs: List<ContentDetailsTabType>,
    logFirstStartWatchEvent: (Int, PremiumContentType, MediaAsset) -> Unit,
    castStateFlow: StateFlow<*>,
    isLoggedIn: Boolean,
    subscriptions: List<Any>,
    hasActiveSubscription: Boolean,
    onUserAction: (Any) -> Unit
) {
    val pagerState = rememberPagerState()
    // getOrNull keeps an empty or short tabs list from throwing; with no tabs, page 0 yields a
    // null type.
    val type = tabs.getOrNull(pagerState.currentPage)

    // The header uses the clean backdrop image; the result may be null, and PageContent receives
    // it as is.
    val image: Image? = selectImage(show.images, Image.Type.BackdropClean)
    // The first ten arguments are positional, so they must stay in PageContent's parameter order;
    // the empty lambda fills the fourth slot and 0f the tenth.
    PageContent(
        onBack,
        onRetry,
        onLoadMore,
        {},
        isError,
        isLoading,
        isOffline,
        colorsMap,
        image,
        0f,
        title = show.title,
        genres = rememberGenres(show),
        details = rememberShowDetails(show),
        relatedContent = relatedContent,
        watchlistLoading = watchlistLoading,
        onClickAction = onClickAction,
        description = show.description,
        tags = rememberShowTags(show),
        casts = show.casts,
        content = {
            ShowDetailPager(
                show,
                trailer,
                tabs,
                isTv,
                isSubscribed,
                containerList,
                season,
                isLoading,
                onSeasonSelected,
                onRecommendationsClick,
                onEpisodeClick,
                subscriptionType,
                onClickAction,
                hasMoreEpisodes,
                isDownloadAllowed,
                onRefresh,
                pagerState,
                type
            )
        },
        premiumContentType = show.premiumContentType,
        logFirstStartWatchEvent = logFirstStartWatchEvent,
        subscriptionType = subscriptionType,
        show = show,
        castStateFlow = castStateFlow,
        isLoggedIn = isLoggedIn,
        subscriptions = subscriptions,
        hasActiveSubscription = hasActiveSubscription,
        onUserAction = onUserAction
    )
}

/**
 * Stateful layer: owns the view-model subscriptions and callback wiring, reading every value
 * through collected State holders so state changes trigger recomposition.
 */
@Composable
fun ShowDetailScreen(
    viewModel: DetailsViewModel,
    onBack: () -> Unit,
    onUserAction: (Any) -> Unit,
    onRecommendationsClick: (Any) -> Unit,
    onPlayMedia: (Media) -> Unit,
    onSubscribe: (Show) -> Unit,
    isTv: Boolean,
    onExternalPlay: (ContentProviderMetadata) -> Unit,
    onLoginRequired: (Boolean) -> Unit,
    subscriptionType: Int,
    onRestrictedPlay: (MediaAsset) -> Unit,
    castStateFlow: StateFlow<*>
) {
    val coroutineScope = rememberCoroutineScope()
    val showStateHolder: State<ShowDetailViewState> =
        viewModel.viewState.collectAsState()
    val eventHandler: (ShowDetailEvent) -> Unit = viewModel::processEvent
    val relatedContentState = viewModel.relatedContentState.collectAsState()
    // isDownloadAllowed is exposed as a mutable flow, so it is turned into a read-only StateFlow
    // before collecting.
    val isDownloadAllowed = viewModel.isDownloadAllowed.asStateFlow().collectAsState()
    val userStateHolder =
        viewModel.actionsState.collectAsState()
    val context = LocalContext.current

    // Rebuilt only when a keyed callback, the subscription type or the state holder changes; show
    // data is read through showStateHolder, so new view state needs no rebuild. onRestrictedPlay
    // fills the premium-required slot.
    val onEpisodeClick = remember(
        onPlayMedia,
        showStateHolder,
        subscriptionType,
        onSubscribe,
        onExternalPlay,
        onRestrictedPlay
    ) {
        EpisodeClickHandler(
            subscriptionType,
            onSubscribe,
            onExternalPlay,
            onRestrictedPlay,
            onPlayMedia,
            showStateHolder
        )
    }

    // A new ShowActionHandler is built on every recomposition, and rememberUpdatedState keeps the
    // latest one in a stable State so the debounced lambda below always reaches current callbacks.
    val actionHandler = rememberUpdatedState<(Action) -> Unit>(
        ShowActionHandler(
            eventHandler,
            onLoginRequired,
            onPlayMedia,
            context,
            onExternalPlay,
            onSubscribe,
            onRestrictedPlay,
            showStateHolder,
            userStateHolder,
            viewModel
        )
    )
    // Remembered per coroutine scope so the same debounce wrapper handles every tap; it reads
    // actionHandler.value at call time instead of capturing one handler.
    val onClickAction = remember(coroutineScope) {
        debounce(coroutineScope) { action: Action -> actionHandler.value(action) }
    }
    // Dispatcher codes: 0 sends Refresh, 1 Retry, and 2 (or any other value) LoadMore. These are
    // remembered without keys, so each is built once while the screen stays in composition.
    val onLoadMore = remember { ShowEventDispatcher(eventHandler, 2) }
    val onRefresh = remember { ShowEventDispatcher(eventHandler, 0) }
    val onSeasonSelected = remember {
        { season: Season -> eventHandler(ShowDetailEvent.SelectSeason(season)) }
    }
    val onRetry = remember { ShowEventDispatcher(eventHandler, 1) }
    // rememberUpdatedState plus a keyless remembered lambda give a stable callback that still
    // forwards to the newest onRecommendationsClick.
    val currentOnRecommendationsClick = rememberUpdatedState(onRecommendationsClick)
    val onRecommendationClick = remember {
        { item: Any -> currentOnRecommendationsClick.value(item) }
    }

    // Every argument is read from a State value here, so a change in view state, related content,
    // download permission or user state recomposes the content.
    ShowDetailContent(
        showStateHolder.value.pageConfig.colorsMap,
        showStateHolder.value.show,
        showStateHolder.value.trailer,
        showStateHolder.value.selectedSeason,
        showStateHolder.value.isError,
        showStateHolder.value.isSubscribed,
        showStateHolder.value.isLoading,
        showStateHolder.value.isOffline,
        relatedContentState.value.data,
        viewModel.watchlistLoading,
        isTv,
        showStateHolder.value.pageConfig.containerList,
        onEpisodeClick,
        showStateHolder.value.hasMoreEpisodes,
        isDownloadAllowed.value,
        onRefresh,
        onLoadMore,
        onClickAction,
        onSeasonSelected,
        onRecommendationClick,
        onBack,
        onRetry,
        subscriptionType,
        showStateHolder.value.tabs,
        viewModel::logFirstStartWatchEvent,
        castStateFlow,
        userStateHolder.value.isLoggedIn,
        userStateHolder.value.subscriptions,
        userStateHolder.value.hasActiveSubscription,
        onUserAction
    )

    // Re-checks the auto-play request whenever loading, error, show or last watched episode change
    LaunchedEffect(
        showStateHolder.value.isError,
        showStateHolder.value.isLoading,
        showStateHolder.value.show,
        showStateHolder.value.latestWatchedEpisode
    ) {
        // AutoPlayEffect is a plain function, so it runs straight away at the start of this
        // coroutine and returns early while loading, on error or before a show id arrives.
        AutoPlayEffect(viewModel, onPlayMedia, showStateHolder)
    }
}
