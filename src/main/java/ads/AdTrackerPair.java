/*
 * Immutable holder pairing an AdSchedule with an AdTracker.
 */
package ads;

public final class AdTrackerPair {
    public final AdSchedule source;
    public final AdTracker tracker;

    public AdTrackerPair(AdSchedule adSchedule, AdTracker adTracker) {
        this.source = adSchedule;
        this.tracker = adTracker;
    }
}
