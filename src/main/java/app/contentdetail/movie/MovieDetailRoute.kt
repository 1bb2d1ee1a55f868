/*
 * Connects a navigation route to the full MovieDetailScreen overload. It collects the subscription
 * type, sends share, watchlist and download actions to their route callbacks, and picks the tablet
 * layout from the screen's smallest width.
 */
package app.contentdetail.movie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.cast.model.CastUiState
import app.moviedetail.MovieDetailViewModel
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Media
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow

/** The "movie/{assetId}" route: MovieDetailScreen over the graph's view model, with the route's callbacks. */
@Composable
fun MovieDetailScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onUpPress: () -> Unit,
    onShareClick: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onDetailsViewed: () -> Unit,
    onPlayClick: () -> Unit,
    isLiveEnabled: Boolean,
    onWatchlistClick: () -> Unit,
    onDownloadClick: () -> Unit,
    onTrailerClick: () -> Unit,
    castStateFlow: StateFlow<CastUiState>,
    viewModel: MovieDetailViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so the value updates only while the screen is at least
    // started.
    val subscriptionType by userSubscriptionTypeFlow.collectAsStateWithLifecycle()
    // Every action other than share, favorite and download is ignored here.
    val onRouteAction = { action: Action ->
        when (action) {
            is Action.Share -> onShareClick()
            is Action.Favorite -> onWatchlistClick()
            is Action.Download -> onDownloadClick()
            else -> {}
        }
    }
    // The arguments are positional, and onPlayClick fills three slots, the media handler among
    // them, which ignores its Media. The tablet flag is true from a smallest width of 600dp, so
    // 411 gives a phone and 600 a tablet. Subscribed means the collected type is not 0.
    MovieDetailScreen(
        viewModel, { _: Media -> onPlayClick() }, onUpPress, onAssetClick, onDetailsViewed, onRouteAction,
        LocalConfiguration.current.smallestScreenWidthDp >= 600, onPlayClick, onTrailerClick, 0, onPlayClick, castStateFlow,
        page, subscriptionType != 0,
    )
}
