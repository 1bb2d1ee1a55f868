package app.store

import app.dispatch3.SourceErrorCodeSerializer
import components.TrackerKind
import tracking.ReadingPeriodTracker
import tracking.TrackerBase

/**
 * Forwards reading period tracking to a wrapped tracker.
 */
class DelegatingReadingPeriodTracker(
    val readingPeriodTracker: ReadingPeriodTracker,
) : TrackerBase(TrackerKind), ReadingPeriodTracker {

    /**
     * Passes the index and error code through unchanged; this class adds no filtering or state of
     * its own.
     */
    override fun track(index: Int, errorCode: SourceErrorCodeSerializer) {
        // Delegate to the wrapped tracker
        readingPeriodTracker.track(index, errorCode)
    }
}
