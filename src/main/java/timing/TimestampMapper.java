/*
 * Maps media timestamps onto a shared timeline by adding one offset, fixed by the first timestamp
 * mapped after reset so that it lands on the configured first sample time. In
 * TimestampAdjuster.MODE_SHARED that base comes from the calling thread instead: waitForOffset
 * either stores the thread's own base for a live stream or blocks until another thread's
 * mapTimestamp sets the offset and calls notifyAll. unwrapTimestamp and unwrapTimestampForward
 * turn 33-bit 90 kHz timestamps into unbounded ones near the last mapped timestamp before mapping
 * them. Every method synchronizes on the instance.
 */
package timing;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.Util;
import java.math.RoundingMode;

public final class TimestampMapper {
    /**
     * C.TIME_UNSET until the first mapping fixes it, except that reset with Long.MAX_VALUE sets it
     * to 0.
     */
    public long offsetUs;
    public long timestampUs;
    public final ThreadLocal threadTimestampUs = new ThreadLocal();
    public long lastUnwrappedTimestampUs;

    public TimestampMapper(long firstSampleTimestampUs) {
        reset(firstSampleTimestampUs);
    }

    public synchronized long mapTimestamp(long timestampUs) {
        long baseUs;
        if (timestampUs == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        if (!hasOffset()) {
            // MODE_SHARED means the first sample timestamp is supplied per thread.
            if (this.timestampUs == TimestampAdjuster.MODE_SHARED) {
                Long l = (Long) this.threadTimestampUs.get();
                // Throws NullPointerException if this thread never stored a base through
                // waitForOffset.
                l.getClass();
                baseUs = l.longValue();
            } else {
                baseUs = this.timestampUs;
            }
            // E.g. a first sample time of 1000000 and a first timestamp of 400000 give an offset
            // of 600000, so 500000 later maps to 1100000.
            this.offsetUs = baseUs - timestampUs;
            notifyAll();
        }
        this.lastUnwrappedTimestampUs = timestampUs;
        return timestampUs + this.offsetUs;
    }

    // Picks the 33-bit wraparound (8589934592 = 2^33 ticks at 90 kHz) closest to the last timestamp.
    public synchronized long unwrapTimestamp(long timestamp90kHz) {
        if (timestamp90kHz == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        long lastUs = this.lastUnwrappedTimestampUs;
        if (lastUs != C.TIME_UNSET) {
            long lastPts = Util.scaleLargeValue(lastUs, 90000L, C.MICROS_PER_SECOND, RoundingMode.DOWN);
            // Adding half a wrap (2^32) before dividing picks the nearest wrap, e.g. lastPts
            // 8589934000 gives wrapCount 1, so timestamp 100 yields candidates 100 and 8589934692,
            // and the second is closer.
            long wrapCount = (4294967296L + lastPts) / 8589934592L;
            long previousCandidate = (wrapCount - 1L) * 8589934592L + timestamp90kHz;
            timestamp90kHz = wrapCount * 8589934592L + timestamp90kHz;
            if (Math.abs(previousCandidate - lastPts) < Math.abs(timestamp90kHz - lastPts)) {
                timestamp90kHz = previousCandidate;
            }
        }
        // Scales the 90 kHz ticks back to microseconds, rounding down, before the offset is
        // applied.
        return mapTimestamp(Util.scaleLargeValue(timestamp90kHz, C.MICROS_PER_SECOND, 90000L, RoundingMode.DOWN));
    }

    // Picks the first 33-bit wraparound that is not before the last timestamp.
    public synchronized long unwrapTimestampForward(long timestamp90kHz) {
        if (timestamp90kHz == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        long lastUs = this.lastUnwrappedTimestampUs;
        if (lastUs != C.TIME_UNSET) {
            long lastPts = Util.scaleLargeValue(lastUs, 90000L, C.MICROS_PER_SECOND, RoundingMode.DOWN);
            // E.g. lastPts 8589934000 gives wrapCount 0; timestamp 100 would land before lastPts,
            // so 8589934692 is used.
            long wrapCount = lastPts / 8589934592L;
            long sameWrapCandidate = (wrapCount * 8589934592L) + timestamp90kHz;
            timestamp90kHz = ((wrapCount + 1L) * 8589934592L) + timestamp90kHz;
            if (sameWrapCandidate >= lastPts) {
                timestamp90kHz = sameWrapCandidate;
            }
        }
        return mapTimestamp(Util.scaleLargeValue(timestamp90kHz, C.MICROS_PER_SECOND, 90000L, RoundingMode.DOWN));
    }

    public synchronized long getLastAdjustedTimestampUs() {
        long value;
        if (this.lastUnwrappedTimestampUs != C.TIME_UNSET) {
            return this.lastUnwrappedTimestampUs + this.offsetUs;
        }
        value = this.timestampUs;
        // Before anything is mapped, reports the configured first sample time, unless it stands
        // for no offset or for shared mode.
        if (value == Long.MAX_VALUE || value == TimestampAdjuster.MODE_SHARED) {
            value = C.TIME_UNSET;
        }
        return value;
    }

    public synchronized boolean hasOffset() {
        return this.offsetUs != C.TIME_UNSET;
    }

    // Long.MAX_VALUE as first sample timestamp means no offset is applied.
    public synchronized void reset(long firstSampleTimestampUs) {
        this.timestampUs = firstSampleTimestampUs;
        this.offsetUs = firstSampleTimestampUs == Long.MAX_VALUE ? 0L : C.TIME_UNSET;
        this.lastUnwrappedTimestampUs = C.TIME_UNSET;
    }

    public synchronized void waitForOffset(boolean isLiveStream, long liveOffsetUs) throws InterruptedException {
        // Valid only in shared mode; otherwise throws IllegalArgumentException.
        Assertions.checkArgument(this.timestampUs == TimestampAdjuster.MODE_SHARED);
        if (hasOffset()) {
            return;
        }
        if (isLiveStream) {
            // Live streams do not wait: the thread records its own base, which mapTimestamp uses
            // if this thread maps first.
            this.threadTimestampUs.set(Long.valueOf(liveOffsetUs));
        } else {
            while (!hasOffset()) {
                // wait releases the lock so another thread's mapTimestamp can set the offset, and
                // the loop re-checks after spurious wakeups.
                wait();
            }
        }
    }
}
