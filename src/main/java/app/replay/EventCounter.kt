/*
 * Holds global debug counters and tallies view class names per type in insertion order, but only
 * when a logger with DEBUG enabled is set.
 */
package app.replay

import app.render.LogLevel

object EventCounter {
    var logger: AppContext? = null
    var nodeCount: Int = 0
    var viewCount: Int = 0
    var elapsedTime: Float = 0f
    val viewCounts: LinkedHashMap<String, ViewTypeCount> = LinkedHashMap()

    // Tallies view class names over the whole node tree; only active at DEBUG level.
    fun countEvents(node: ElementNode) {
        // A local copy lets the null check smart-cast the mutable global property.
        val logger = logger
        // If this fails, no child nodes are visited.
        if (logger != null && logger.isEnabled(LogLevel.DEBUG)) {
            val view = node.viewClassName
            if (viewCounts.containsKey(view)) {
                // Safe because the key was just checked.
                viewCounts[view]!!.count++
            } else {
                viewCounts[view] = ViewTypeCount(view)
            }
            for (child in node.childNodes) {
                countEvents(child)
            }
        }
    }
}
