/*
 * Finds anchor keys by position and positions by key in the given map.
 */
package app.ui.anchors

class MapDraggableAnchors(val anchors: Map<Any?, Float>) {
    /**
     * An empty map gives null.
     */
    fun findClosestAnchor(targetPosition: Float): Any? = anchors.entries.minByOrNull { (_, anchorPosition) -> Math.abs(targetPosition - anchorPosition) }?.key
    fun findClosestAnchorInDirection(currentPosition: Float, direction: Boolean): Any? =
        anchors.entries.minByOrNull { (_, anchorPosition) -> (if (direction) anchorPosition - currentPosition else currentPosition - anchorPosition).let { if (it < 0f) Float.POSITIVE_INFINITY else it } }?.key
    /**
     * Unknown keys give NaN.
     */
    fun positionOf(anchor: Any?): Float = anchors[anchor] ?: Float.NaN

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapDraggableAnchors) return false
        return this.anchors == other.anchors
    }

    override fun hashCode(): Int = this.anchors.hashCode() * 31

    override fun toString(): String = "MapDraggableAnchors($anchors)"
}
