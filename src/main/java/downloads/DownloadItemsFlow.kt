package downloads

import android.content.Context
import app.download.filter.DownloadItemFilter
import app.download.screen.downloadItems
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** One content's entries in the app's downloads, picked by the tree's [DownloadItemFilter] (kind 0: a show's episodes, else a movie). */
class DownloadItemsFlow<T>(val context: Any?, private val id: String, private val kind: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) =
        (context as Context).downloadItems().collect(DownloadItemFilter(collector as FlowCollector<Any?>, id, kind))
}
