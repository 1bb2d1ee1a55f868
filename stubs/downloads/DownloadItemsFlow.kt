package downloads

import app.download.filter.DownloadItemFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import app.download.screen.toItem

/**
 * Stand-in for the offline download engine's per-item download stream (the engine is not served):
 * the map of downloads by id is DownloadStore's, and the tree's
 * DownloadItemFilter picks the item's entries from it (kind 0: a show's episodes, else a movie).
 */
class DownloadItemsFlow<T>(val context: Any?, private val id: String, private val kind: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) =
        DownloadStore.downloads.map { it.mapValues { (_, d) -> d.toItem() } }.collect(DownloadItemFilter(collector as FlowCollector<Any?>, id, kind))
}
