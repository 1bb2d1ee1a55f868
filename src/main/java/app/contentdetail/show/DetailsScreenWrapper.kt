/*
 * Collects every value and callback the show-detail screen needs as constructor arguments. When
 * its composable invoke() runs, it hands all of them unchanged, by name, to ShowDetailContent.
 * Nothing is computed, filtered or defaulted here, so the wrapper only bundles state that is built
 * elsewhere.
 */
package app.contentdetail.show

import androidx.compose.runtime.Composable
import app.contentdetail.model.ShowDetailConfig
import app.contentdetail.model.ShowDetailState
import app.main.ActionMapper
import app.platform.ScreenController
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer

/**
 * All thirty parameters are required and private, and only invoke() reads them, so every caller
 * must supply the full set up front. Because each field is a val, a change to any flag, list or
 * callback needs a new wrapper.
 */
class DetailsScreenWrapper(
    private val metadata: Map<String, Any?>,
    private val show: Show,
    private val trailer: Trailer?,
    private val season: Season,
    private val isLoading: Boolean,
    private val hasError: Boolean,
    private val isRefreshing: Boolean,
    private val isOffline: Boolean,
    private val tabs: List<ContentDetailsTabType>,
    private val favorites: ActionMapper,
    private val isFavorite: Boolean,
    private val recommendationsContainers: List<Any>,
    private val onClickEpisodePlay: (Episode) -> Unit,
    private val hasMoreEpisodes: Boolean,
    private val isLoadingMoreEpisodes: Boolean,
    private val onClickSubscribe: () -> Unit,
    private val onLoadMoreEpisodes: () -> Unit,
    private val onSeasonSelected: (Season) -> Unit,
    private val onFavoritesToggle: (Boolean) -> Unit,
    private val onRecommendationsClick: (Any) -> Unit,
    private val detailsState: ShowDetailState,
    private val onBackClick: () -> Unit,
    private val subscriptionState: Int,
    private val seasons: List<Season>,
    private val screenController: ScreenController,
    private val navigationState: ActionMapper,
    private val isSubscribed: Boolean,
    private val actions: List<Any>,
    private val showActions: Boolean,
    private val config: ShowDetailConfig
) {
    @Composable
    fun invoke() {
        // Named arguments keep each value paired with the right parameter. favorites and
        // navigationState share the ActionMapper type, and many Boolean flags sit side by side, so
        // positional passing could swap them without a compile error.
        ShowDetailContent(
            metadata = metadata,
            show = show,
            trailer = trailer,
            season = season,
            isLoading = isLoading,
            hasError = hasError,
            isRefreshing = isRefreshing,
            isOffline = isOffline,
            tabs = tabs,
            favorites = favorites,
            isFavorite = isFavorite,
            recommendationsContainers = recommendationsContainers,
            onClickEpisodePlay = onClickEpisodePlay,
            hasMoreEpisodes = hasMoreEpisodes,
            isLoadingMoreEpisodes = isLoadingMoreEpisodes,
            onClickSubscribe = onClickSubscribe,
            onLoadMoreEpisodes = onLoadMoreEpisodes,
            onSeasonSelected = onSeasonSelected,
            onFavoritesToggle = onFavoritesToggle,
            onRecommendationsClick = onRecommendationsClick,
            detailsState = detailsState,
            onBackClick = onBackClick,
            subscriptionState = subscriptionState,
            seasons = seasons,
            screenController = screenController,
            navigationState = navigationState,
            isSubscribed = isSubscribed,
            actions = actions,
            showActions = showActions,
            config = config
        )
    }
}
