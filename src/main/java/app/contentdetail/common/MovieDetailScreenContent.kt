/*
 * Lays out the movie details page as one vertically scrolling column, from the top bar down to the
 * tabs section the caller supplies. It only draws: every tap is handed to a callback, and anything
 * that changes, such as the watchlist icon, changes only when the caller passes new values.
 */
package app.contentdetail.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.contentdetail.movie.MovieDetailContentLambda
import app1001.common.domain.model.Action
import app1001.common.domain.model.Image
import app1001.common.domain.model.Media
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.subscription.PremiumContentType
import coil.compose.AsyncImage
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

/**
 * The movie page: back and share, the banner with the watched progress, title, tags and metadata,
 * play and trailer, the movie's actions (watchlist, download), description, credits, cast and the tabs.
 */
@Composable
fun MovieDetailScreenContent(
    pageHandler: (Media) -> Unit,
    onShare: () -> Unit,
    onPlay: () -> Unit,
    onTrailer: () -> Unit,
    isLoggedIn: Boolean,
    isSubscribed: Boolean,
    hasTrailer: Boolean,
    colorsMap: Map<String, Int>,
    image: Image,
    watchedProgress: Float,
    title: String,
    tags: List<String>,
    metadata: List<String>,
    actions: List<*>,
    watchStateFlow: StateFlow<*>,
    onAction: (Action) -> Unit,
    description: String,
    credits: List<String>,
    casts: List<String>,
    tabsContent: MovieDetailContentLambda,
    premiumContentType: PremiumContentType,
    logFirstStartWatchEvent: (Int, PremiumContentType, MediaAsset) -> Unit,
    index: Int,
    movie: Movie,
    castStateFlow: StateFlow<*>,
    isCastEnabled: Boolean,
    castDevices: List<*>,
    isCastConnected: Boolean,
    onClose: () -> Unit,
) {
    // The whole page, tabs included, scrolls as one column. tabsContent is therefore measured with
    // unbounded height, so a vertically scrolling lazy list inside it would fail to measure.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // The title appears only in the bar. Back calls onClose and share calls onShare.
        TopAppBar(
            title = { Text(title) },
            navigationIcon = { IconButton(onClose) { Icon(Icons.Filled.ArrowBack, "back") } },
            actions = { IconButton(onShare) { Icon(Icons.Filled.Share, "share") } },
        )
        // Coil loads image.url into a full-width 16:9 banner, with the title as its content
        // description.
        AsyncImage(image.url, title, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        // The bar appears only when some progress is recorded. The value is read in the
        // indicator's 0 to 1 range, so 0.4 fills 40%.
        if (watchedProgress > 0f) LinearProgressIndicator(watchedProgress, Modifier.fillMaxWidth())
        // Tags come before metadata in one dotted line. For example, ["Drama"] and ["120 min",
        // "PG"] give "Drama · 120 min · PG". When both lists are empty, an empty Text is still
        // drawn.
        Text((tags + metadata).joinToString(" · "), Modifier.padding(16.dp))
        Row(Modifier.padding(horizontal = 16.dp)) {
            // Play calls onPlay directly, with no login or subscription check at this point.
            Button(onPlay) { Text(stringResource(R.string.play)) }
            if (hasTrailer) TextButton(onTrailer) { Text(stringResource(R.string.trailer)) }
            // actions is untyped, so entries that aren't Action are dropped. Only Favorite and
            // Download draw a button, in list order, and every other action draws nothing.
            actions.filterIsInstance<Action>().forEach { action ->
                when (action) {
                    is Action.Favorite -> IconButton({ onAction(action) }) {
                        // The icon follows movie.isFavorite, not the action. A tap only calls
                        // onAction, so the check appears once the caller passes an updated movie.
                        Icon(if (movie.isFavorite) Icons.Filled.Check else Icons.Filled.Add, "watchlist")
                    }
                    is Action.Download -> TextButton({ onAction(action) }) { Text(stringResource(R.string.download)) }
                    else -> {}
                }
            }
        }
        Text(description, Modifier.padding(16.dp))
        // Credits and cast are each joined with ", ", and each line is left out when its list is
        // empty.
        if (credits.isNotEmpty()) Text(credits.joinToString(), Modifier.padding(horizontal = 16.dp))
        if (casts.isNotEmpty()) Text(stringResource(R.string.cast) + ": " + casts.joinToString(), Modifier.padding(16.dp))
        // The tabs come last, inside the same scrolling column.
        tabsContent()
    }
}
