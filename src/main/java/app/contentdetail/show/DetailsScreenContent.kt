/*
 * Builds the rows of a show's detail list. When invoked with a LazyListScope and its
 * LazyListState, it adds a tab row, then the pager content for the current tab. On the episodes
 * tab it also adds a season selector, then either episode rows or loading placeholders. While
 * loading, a loader row goes last. Every input is a val fixed at construction, so a change in
 * state needs a new instance.
 */
package app.contentdetail.show

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import app.navigation.ScreenLambda
import app.details.actions.ItemKeyLambda
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.updateEpisodesShowTitle
import com.google.accompanist.pager.PagerState
import kotlin.jvm.internal.Lambda

class DetailsScreenContent(
    val show: Show,
    val trailer: Trailer?,
    val tabs: List<ContentDetailsTabType>,
    val isFavorite: Boolean,
    val isSubscribed: Boolean,
    val recommendationsContainers: List<Any>,
    val season: Season,
    val isLoading: Boolean,
    val onSeasonSelected: (Season) -> Unit,
    val onRecommendationsClick: (Any) -> Unit,
    val onClickEpisodePlay: (Episode) -> Unit,
    val subscriptionState: Int,
    val onClickAction: (Any) -> Unit,
    val hasMoreEpisodes: Boolean,
    val isLoadingMoreEpisodes: Boolean,
    val onLoadMoreEpisodes: () -> Unit,
    val pagerState: PagerState,
    val tabType: ContentDetailsTabType
) : Lambda<Unit>(2), (LazyListScope, LazyListState) -> Unit {

    override fun invoke(lazyList: LazyListScope, lazyListState: LazyListState) {
        with(lazyList) {
            // A coming-soon show gets no rows at all, not even the loader, so tabs, episodes and
            // loading state are ignored for it.
            if (show.isComingSoonContent()) return
            if (tabs.isNotEmpty()) {
                // Each fixed string key must stay distinct from every other key in this list,
                // because lazy lists reject duplicate keys.
                item(key = "show_tab_row") {
                    ScreenContentLambda(show, isLoading, pagerState, tabs).invoke()
                }
            }

            // This row is added whenever the show is not coming soon, even when tabs is empty and
            // no tab row was added above.
            item(key = "show_pager_content") {
                TabItemContent(pagerState, tabType, show, trailer, tabs, isFavorite, isSubscribed, recommendationsContainers, isLoading, onRecommendationsClick, subscriptionState, onClickAction).invoke()
            }

            if (tabType == ContentDetailsTabType.EPISODES) {
                item(key = "season_selector") {
                    ScreenLambda(season, 2, show, onSeasonSelected).invoke()
                }

                val episodes = season.episodes.updateEpisodesShowTitle(show.title)
                val contentType = show.premiumContentType

                // While loading, exactly five placeholder rows take the episodes' place, and the
                // load-more row is left out.
                if (isLoading) {
                    items(5, itemContent = EmptyItemContent())
                }
                else {
                    // One row is added per episode, so an empty season adds no rows but still
                    // leaves the season selector above.
                    items(episodes.count(), ItemKeyLambda(episodes, 2))
                        { episodeItem ->
                            EpisodeItemLambda(episodes, onClickEpisodePlay, contentType, subscriptionState).invoke(episodeItem)
                        }

                    // The load-more row is added only when more episodes exist and loading is
                    // false, since it sits inside the else branch.
                    if (hasMoreEpisodes) {
                        item(key = "load_more_episodes") {
                            ScreenContentLambda(lazyListState, episodes, isLoadingMoreEpisodes, onLoadMoreEpisodes).invoke()
                        }
                    }
                }
            }

            // This check runs on every tab. On the episodes tab while loading, the list therefore
            // shows the five placeholders and then this loader as well.
            if (isLoading) {
                item(key = "show_loader") {
                    ShowLoaderContent()
                }
            }
        }
    }
}
