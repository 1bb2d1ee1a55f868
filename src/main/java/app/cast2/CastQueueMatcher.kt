package app.cast2

import app.playback3.HandlerFactory
import app.playback4.CastMarker
import app.playback4.PlaybackSource
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.google.android.gms.cast.MediaQueueItem
import kotlinx.coroutines.withContext

/**
 * Checks whether a cast queue holds the same items, in the same order, as the given [items].
 */
class CastQueueMatcher(
    private val items: ArrayList<CastMarker>,
    private val remoteControlConfig: RemoteControlConfig,
    private val dependencyCreator: HandlerFactory,
) {
    /**
     * Returns true only when both sizes match and every index holds a media item whose contentId
     * equals the local entry's; an empty local list matches an empty queue without loading
     * anything.
     */
    suspend fun isSameQueue(queue: QueueSource): Boolean {
        // first, check queue item count: if different size, don't care about anything else
        if (queue.mediaQueue.itemCount != items.size) return false

        // The queue is released when the block ends, including on the early false return.
        return queue.use {
            // if same size, compare each entry by contentId
            val localItems = items.map { m ->
                dependencyCreator.toQueueEntry((m as PlaybackSource).config, remoteControlConfig)
            }

            // Items load one index at a time and stop at the first mismatch, so later indices are
            // never requested.
            localItems.forEachIndexed { index, localItem ->
                // Load the queue item at this index on the queue's coroutine context
                val mediaQueueItem: MediaQueueItem? = withContext(queue.coroutineContext) {
                    loadQueueItem(queue, index)
                }

                val media = mediaQueueItem?.media
                val matchContentId =
                    media != null && localItem.contentId() == media.contentId

                if (!matchContentId) return@use false // false: missing item or id mismatch
            }
            return@use true // true: ids matched till the end
        }
    }
}
