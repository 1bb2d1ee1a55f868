/*
 * Base value for a playback window's timing: window and session start times, a local session
 * start, a flag for synthesized start times, a duration and an optional real-time epoch offset.
 * Subclasses narrow equals by type and reuse this hash.
 */
package app.live.sync;

import hashing.HashUtils;

public abstract class WindowInformation {

    public final long windowStartTime;
    public final long sessionStartTime;
    public final long localSessionStartTime;
    public final boolean areStartTimesSynthesized;
    public final long duration;
    /**
     * May be null. equals and hashCode leave it out, so two windows differing only here are equal.
     */
    public final Long elapsedRealTimeEpochOffset;

    public WindowInformation(long windowStartTime, long sessionStartTime, long localSessionStartTime, boolean areStartTimesSynthesized, long duration, Long elapsedRealTimeEpochOffset) {
        this.windowStartTime = windowStartTime;
        this.sessionStartTime = sessionStartTime;
        this.localSessionStartTime = localSessionStartTime;
        this.areStartTimesSynthesized = areStartTimesSynthesized;
        this.duration = duration;
        this.elapsedRealTimeEpochOffset = elapsedRealTimeEpochOffset;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof check accepts any subclass; the subclasses add their own type check
        // first.
        if (!(obj instanceof WindowInformation)) {
            return false;
        }
        WindowInformation other = (WindowInformation) obj;
        if (this.windowStartTime != other.windowStartTime || this.sessionStartTime != other.sessionStartTime || this.localSessionStartTime != other.localSessionStartTime || this.areStartTimesSynthesized != other.areStartTimesSynthesized) {
            return false;
        }
        return this.duration == other.duration;
    }

    public int hashCode() {
        int hashCode = Long.hashCode(this.windowStartTime) * 31;
        int d = HashUtils.mixLong(HashUtils.mixLong(hashCode, 31, this.sessionStartTime), 31, this.localSessionStartTime);
        // Combines, through HashUtils, the same five fields that equals compares.
        return Long.hashCode(this.duration) + HashUtils.mixBoolean(d, 31, this.areStartTimesSynthesized);
    }
}
