/*
 * Runs as a one-argument callback that releases a segment, and kind decides whether the segment's
 * field is cleared through Segment.updater first.
 */
package app.sync

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SegmentCancelHandler(
    private val segment: Segment,
    private val cancelHandler: Action2,
    private val kind: Int
) : Function1<Throwable?, Unit> {
    /**
     * The Throwable is ignored; kind 0 releases directly and every other kind clears first.
     */
    override fun invoke(p1: Throwable?): Unit = when (kind) {
        0 -> {
            segment.release(null)
        }
        else -> {
            // Clears the stored owner before releasing.
            (Segment.updater as AtomicReferenceFieldUpdater<Segment, Any?>)[segment] = null
            segment.release(null)
        }
    }
}
