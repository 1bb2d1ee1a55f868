/*
 * Value holder for event queue limits, always created with fixed defaults: 500 entries per
 * session, 5000 entries overall per event type, and a maximum session start age of 14 days.
 * Equality and hashing cover all three fields.
 */
package app.playback.events;

import app.lifecycle.DurationConverter;

import time.Duration;
import time.DurationUnit;

import util.HashUtils;

public final class EventQueueConfig {

    public final int maximumEntriesPerSession;
    public final int maximumOverallEntriesPerEventType;
    /**
     * Holds the long produced by DurationConverter for 14 days; toString renders it through
     * Duration.format.
     */
    public final long maximumSessionStartAge;

    public EventQueueConfig() {
        long duration = DurationConverter.convert(14, DurationUnit.DAYS);
        this.maximumEntriesPerSession = 500;
        this.maximumOverallEntriesPerEventType = 5000;
        this.maximumSessionStartAge = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventQueueConfig)) return false;
        EventQueueConfig other = (EventQueueConfig) o;
        if (this.maximumEntriesPerSession != other.maximumEntriesPerSession) return false;
        if (this.maximumOverallEntriesPerEventType != other.maximumOverallEntriesPerEventType)
            return false;
        return this.maximumSessionStartAge == other.maximumSessionStartAge;
    }

    @Override
    public int hashCode() {
        // Starts from the first field times 31, mixes in the second, then adds the hash of the
        // age, so equal configs give equal hashes.
        int h = Integer.hashCode(this.maximumEntriesPerSession) * 31;
        h = HashUtils.mix(this.maximumOverallEntriesPerEventType, h, 31);
        return Long.hashCode(this.maximumSessionStartAge) + h;
    }

    @Override
    public String toString() {
        return "EventQueueConfig(maximumEntriesPerSession=" + maximumEntriesPerSession
                + ", maximumOverallEntriesPerEventType=" + maximumOverallEntriesPerEventType
                + ", maximumSessionStartAge=" + Duration.format(maximumSessionStartAge) + ")";
    }
}
