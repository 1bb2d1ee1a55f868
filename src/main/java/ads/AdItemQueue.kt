/*
 * Keeps the scheduled ad items in a list ordered by a playhead comparator and publishes it as a
 * StateFlow, and posts an AdScheduled event with a rising sequence number for each added item.
 * Adds and removes rebuild the list and retry a compare-and-set until no concurrent update has
 * intervened. The queue's status listener is attached to each item on add and detached on remove.
 */
package ads

import com.bitmovin.player.api.event.PlayerEvent
import eventbus.EventEmitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AdItemQueue (
    val eventEmitter: EventEmitter,
) {
    var sequenceNumber: Int = 0
    val playhead: AdPositionComparator = AdPositionComparator()
    val statusListener: AdStateListener = AdStateListener(this, 0)
    val adItems: MutableStateFlow<List<ScheduledAdItem>> = MutableStateFlow(emptyList())
    val adItemsState: StateFlow<List<ScheduledAdItem>> = adItems.asStateFlow()

    init {
        // Starts the comparator at -1.0, the same value PlaybackStateCollector sets when the
        // position is null.
        playhead.seekTime = -1.0
    }

    fun addAdItem(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.addStatusListener(statusListener)

        // Items stay sorted relative to the playhead.
        while (true) {
            val prevItems = adItems.value
            val newItems = (prevItems + scheduledAdItem).sortedWith(playhead)

            // Fails if another thread replaced the list after it was read, so the loop retries
            // against the newer list and no item is lost.
            if (this.adItems.compareAndSet(prevItems, newItems)) {
                break
            }
        }

        // The lock gives each post a distinct number: the first add posts 1, the second 2.
        val nextSequenceNumber = synchronized(this) {
            sequenceNumber = sequenceNumber + 1
            sequenceNumber
        }
        eventEmitter.post(PlayerEvent.AdScheduled(nextSequenceNumber))
    }

    fun removeAdItem(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.removeStatusListener(statusListener)

        while (true) {
            val prevItems = adItems.value
            // Removes the first matching element; if the item is absent the list is set to an
            // equal copy and the loop still ends.
            val newItems = prevItems - scheduledAdItem

            if (this.adItems.compareAndSet(prevItems, newItems)) {
                return
            }
        }
    }
}
