package downloads

import app.download.filter.DownloadItemFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

/**
 * Stand-in for the offline download engine's per-item download stream (the engine is not served):
 * this host downloads nothing, so the map of downloads by id is empty, and the tree's
 * DownloadItemFilter picks the item's entries from it (kind 0: a show's episodes, else a movie).
 */
class DownloadItemsFlow<T>(val context: Any?, private val id: String, private val kind: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) =
        flowOf(emptyMap<String, Any>()).collect(DownloadItemFilter(collector as FlowCollector<Any?>, id, kind))
}
