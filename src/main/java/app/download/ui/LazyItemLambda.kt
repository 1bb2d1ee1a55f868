/*
 * Renders one row of a lazy list from loosely typed items and callbacks. Kind 0 draws a category
 * tab, and any other kind draws a downloaded episode item.
 */
package app.download.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.compose2.CategoryTab
import app.ui.downloads.DownloadEpisodeItem
import app1001.common.domain.model.download.DownloadItemEpisode

class LazyItemLambda(
    private val items: List<*>,
    private val tabTitleProvider: Function<*>,
    private val selectedTab: Any?,
    private val onItemAction: Function<*>,
    private val kind: Int
) {

    /**
     * The fields are typed loosely, so the caller must pass the shapes the chosen kind expects, or
     * a cast fails at call time.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val item = items[index]
                // The title comes from the provider given this row's index and item, so index 2
                // titles items[2].
                val title = (tabTitleProvider as @Composable (Int, Any?) -> String)(index, item)
                val onClick = onItemAction as (Int, Any?) -> Unit
                // The tab is selected when selectedTab equals this index, and its tag carries the
                // index, such as content_type_tab_2.
                CategoryTab(
                    title,
                    (selectedTab as Int) == index,
                    null,
                    "content_type_tab_$index",
                    { onClick(index, item) }
                )
            }
            else -> {
                // In this branch tabTitleProvider and selectedTab are reused as episode callbacks.
                val episode = items[index] as DownloadItemEpisode
                val open = onItemAction as (DownloadItemEpisode) -> Unit
                DownloadEpisodeItem(
                    episode,
                    100,
                    tabTitleProvider as (DownloadItemEpisode) -> Unit,
                    { open(episode) },
                    selectedTab as (DownloadItemEpisode) -> Unit
                )
            }
        }
    }
}
