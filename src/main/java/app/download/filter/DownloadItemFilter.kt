package app.download.filter

import app1001.common.domain.model.download.DownloadItemEpisode
import app1001.common.domain.model.download.DownloadItemMovie
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that picks download items out of a map keyed by id.
 * With [kind] 0 it emits the episodes belonging to the show [showOrMovieId];
 * otherwise it emits the movie stored under that id, or null.
 */
class DownloadItemFilter(
    val downstream: FlowCollector<Any?>,
    val showOrMovieId: String,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Any value that is not a Map throws ClassCastException here, for both kinds.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val filtered = (value as Map<*, *>).values
                    .filterIsInstance<DownloadItemEpisode>()
                    .filter { it.showId == showOrMovieId }
                downstream.emit(filtered)
            }
            else -> {
                val movie = (value as Map<*, *>)[showOrMovieId]
                // A missing key or an entry that is not a movie both emit null.
                downstream.emit(movie as? DownloadItemMovie)
            }
        }
    }
}
