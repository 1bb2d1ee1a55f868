/*
 * Removes and returns the first PaintHolder in a collector's item list, or a new ColorMath holder
 * when the list is empty.
 */
package app.render

import app.media2.PaintHolder
import app.media2.ColorMath

object CueQueues {
    @JvmField
    val EMPTY: ElementCollector = ElementCollector(0, 0)
    fun pollOrEmpty(queue: ElementCollector): PaintHolder {
        val items = queue.items!!
        val holder = (if (!items.isEmpty()) items.removeAt(0) else null) as PaintHolder?
        return holder ?: ColorMath.newHolder()
    }
}
