/*
 * Keeps a start-sorted list of metadata segments and tells a listener when playback enters one,
 * either by seeking into it or by moving forward over a range picked by SegmentRanges.between.
 * Segments are added through insertSegment and removed only by clear. lastPosition carries the
 * previous position between calls, with -1 meaning none yet. seek and onPosition compare the old
 * and new positions, hand each chosen segment's start and metadata to the listener, and then store
 * the new position. reset forgets the position, and disable stops notifications while positions
 * are still recorded. All methods except setListener are synchronized on the tracker.
 */
package app.playback3;

import app.di.SessionViewFunction;

import app.dispatch2.MetadataHolder;

import id.CollectionUtils;
import id.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sorting.ValueComparisons;

public final class SegmentTracker implements BufferTracker {
    public boolean disabled;
    public SessionViewFunction listener;
    public final ArrayList segments = new ArrayList();
    /**
     * -1 means no position is known; onPosition reports nothing until a real position has been
     * stored.
     */
    public long lastPosition = -1;

    @Override // app.playback3.BufferTracker
    public final void setListener(SessionViewFunction listener) {
        this.listener = listener;
    }

    @Override // app.playback3.BufferTracker
    public final synchronized void reset() {
        this.lastPosition = -1L;
    }

    @Override // app.playback3.BufferTracker
    public final synchronized void seek(long j) {
        if (!this.disabled) {
            List list = this.segments;
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                Segment segment2 = (Segment) obj;
                long j3 = segment2.start;
                long j4 = segment2.end;
                // Selects segments whose span (start, end] holds the new position, since start + 1
                // <= j means start < j; for a segment 100 to 150, seek(120) qualifies, but
                // seek(100) does not.
                if (j <= j4 && j3 + 1 <= j) {
                    long j5 = this.lastPosition;
                    // Skips segments that already held the previous position, so seeking within a
                    // segment does not repeat it; with the previous position at 10, seek(120)
                    // reports the segment at start 100, but with 110 it does not.
                    if (!(j5 <= j4 && j3 + 1 <= j5)) {
                        arrayList.add(obj);
                    }
                }
            }
            Iterator it = CollectionUtils.toList(arrayList).iterator();
            while (it.hasNext()) {
                Segment segment3 = (Segment) it.next();
                SessionViewFunction sessionViewFunction = this.listener;
                if (sessionViewFunction != null) {
                    sessionViewFunction.invoke(Long.valueOf(segment3.start), segment3.source);
                }
            }
        }
        // Stored even while disabled, so enabling again compares against the latest position
        // rather than a stale one.
        this.lastPosition = j;
    }

    @Override // app.playback3.BufferTracker
    public final synchronized void onPosition(long j) {
        if (!this.disabled) {
            long j2 = this.lastPosition;
            // Only forward movement from a known position is considered; a backward jump or an
            // unset position falls through and just records j.
            if (j2 != -1 && j2 <= j) {
                // Returning here leaves lastPosition at its earlier value when there are no
                // segments.
                if (this.segments.isEmpty()) {
                    return;
                }
                // The segments reported are those that SegmentRanges.between picks for the range
                // from the previous position to j.
                Iterator it = CollectionUtils.toList(SegmentRanges.between(this.segments, this.lastPosition, j)).iterator();
                while (it.hasNext()) {
                    Segment segment = (Segment) it.next();
                    SessionViewFunction sessionViewFunction = this.listener;
                    if (sessionViewFunction != null) {
                        sessionViewFunction.invoke(Long.valueOf(segment.start), segment.source);
                    }
                }
                this.lastPosition = j;
                return;
            }
        }
        // Reached when disabled, when no position is known, or when the position moved backwards.
        this.lastPosition = j;
    }

    public final synchronized void insertSegment(MetadataHolder metadataHolder, long j, long j2) {
        Segment segment = new Segment(metadataHolder, j, j2);
        ArrayList arrayList = this.segments;
        int size = arrayList.size();
        ListUtils.checkRange(arrayList.size(), size);
        // binary search by start time to keep the list sorted
        int i = size - 1;
        // Binary search over start times, with i as the upper bound and i2 as the lower bound.
        int i2 = 0;
        while (true) {
            if (i2 <= i) {
                // The unsigned shift halves the sum without going negative even if the sum
                // overflows int.
                int i3 = (i2 + i) >>> 1;
                int compare = ValueComparisons.compareValues(((Segment) arrayList.get(i3)).start, segment.start);
                if (compare < 0) {
                    i2 = i3 + 1;
                } else if (compare <= 0) {
                    i = i3;
                    break;
                } else {
                    i = i3 - 1;
                }
            } else {
                // Not found: encodes the insertion point as -(lower + 1); for starts 0, 100 and
                // 200, inserting 150 ends with lower = 2 and i = -3.
                i = -(i2 + 1);
                break;
            }
        }
        if (i >= 0) {
            arrayList.add(i, segment);
        } else {
            // Decodes the insertion point again; -3 becomes index 2, which keeps the list sorted.
            arrayList.add(-(i + 1), segment);
        }
    }

    @Override // app.playback3.BufferTracker
    public final synchronized void disable() {
        this.disabled = true;
    }

    public final synchronized void clear() {
        this.segments.clear();
    }

    @Override // app.playback3.BufferTracker
    public final synchronized void enable() {
        this.disabled = false;
    }
}
