/*
 * A metadata entry holding a list of slow motion segments that must not overlap. The constructor
 * checks the list in order with segmentsOverlap and keeps the same list object. Equality, hashing
 * and toString all defer to that list.
 */
package media.slowmotion;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.common.Metadata;

import androidx.media3.common.util.Assertions;

/** Slow motion metadata */
public final class SlowMotionData implements Metadata.Entry {

  public final ArrayList<Segment> segments;

  /**
   * Creates an instance
   *
   * @param segments A list of segments. The segments must be sorted and non-overlapping.
   */
  public SlowMotionData(ArrayList<Segment> segments) {
    Assertions.checkArgument(!segmentsOverlap(segments));
    // The caller's list is kept as it is, and the overlap check runs only here, once.
    this.segments = segments;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SlowMotionData that = (SlowMotionData) o;
    return this.segments.equals(that.segments);
  }

  @Override
  public int hashCode() {
    return segments.hashCode();
  }

  @Override
  public String toString() {
    return "SlowMotion: segments=" + segments;
  }

  private static boolean segmentsOverlap(List<Segment> segments) {
    // An empty list has nothing to overlap, so it is accepted.
    if (segments.isEmpty()) {
      return false;
    }
    // Each segment is compared only with the one before it, so the list must already be sorted by
    // start. [0-100, 100-200] passes because touching ends are allowed, [0-100, 50-150] fails
    // because 50 < 100, and an unsorted [100-200, 0-50] also fails because 0 < 200.
    long previousSegmentEndTimeMs = segments.get(0).endTimeMs;
    for (int i = 1; i < segments.size(); i++) {
      if (segments.get(i).startTimeMs < previousSegmentEndTimeMs) {
        return true;
      }
      previousSegmentEndTimeMs = segments.get(i).endTimeMs;
    }
    return false;
  }
}
