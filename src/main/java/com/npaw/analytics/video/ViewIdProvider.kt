package com.npaw.analytics.video

import java.util.concurrent.ConcurrentSkipListSet

/**
 * A thread-safe provider for unique view IDs. This uses the current epoch time in milliseconds
 * for view IDs. To avoid collisions in multi-threaded environments, we make sure that the view ID
 * is unique by keeping track of the timestamps that were generated and are not yet in the past.
 */
class ViewIdProvider {
    /**
     * The set stays sorted, so cleanup can stop at the first ID that is not in the past.
     */
    private val usedIds = ConcurrentSkipListSet<Long>()

    /**
     * Clean up the used IDs, that are older than the current timestamp. Removing them assumes
     * the system clock doesn't go "backwards", so these IDs won't be generated again.
     */
    private fun cleanUpOldIds() {
        val now = System.currentTimeMillis()

        val idsIterator = usedIds.iterator()

        while (idsIterator.hasNext()) {
            val id = idsIterator.next()
            // stop when we get to a current/future ID
            if (id >= now) {
                break
            }

            // remove all the old IDs
            idsIterator.remove()
        }
    }

    /**
     * Synchronized so that checking and adding an ID happen as one step across threads.
     */
    @Synchronized
    fun nextViewId(): Long {
        cleanUpOldIds()

        var viewId = System.currentTimeMillis()

        // view IDs are epoch time timestamps, so we want to keep incrementing until we get one
        // that we haven't used yet.
        while (usedIds.contains(viewId)) {
            // Two calls in the same millisecond get consecutive IDs, e.g. 1000 and then 1001, so
            // an ID can run ahead of the clock.
            viewId += 1
        }

        usedIds.add(viewId)

        return viewId
    }
}
