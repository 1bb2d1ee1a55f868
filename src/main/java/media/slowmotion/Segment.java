/*
 * An immutable value object for one slow motion segment: a start time and an end time in
 * milliseconds, plus a speed divisor. The constructor rejects segments that do not end after they
 * start. Equality and hashing cover all three fields.
 */
package media.slowmotion;

import java.util.Locale;
import java.util.Objects;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

/** A slow motion segment defined by the start/end times of the segment and the segment speed. */
public final class Segment {
  public final long startTimeMs;
  public final long endTimeMs;
  public final int speedDivisor;

  public Segment(long startTimeMs, long endTimeMs, int speedDivisor) {
    // checkArgument throws IllegalArgumentException unless the start is before the end, so a
    // zero-length segment such as 100 to 100 is rejected. speedDivisor is not checked.
    Assertions.checkArgument(startTimeMs < endTimeMs);

    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
    this.speedDivisor = speedDivisor;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Segment segment = (Segment) o;
    return startTimeMs == segment.startTimeMs
        && endTimeMs == segment.endTimeMs
        && speedDivisor == segment.speedDivisor;
  }

  @Override
  public int hashCode() {
    // Objects.hash starts from 1 and folds each boxed value with 31. For example, Segment(0, 1, 2)
    // gives ((1*31+0)*31+1)*31+2 = 29824.
    return Objects.hash(startTimeMs, endTimeMs, speedDivisor);
  }

  @Override
  public String toString() {
    int ignored = Util.SDK_INT;
    Locale locale = Locale.US;
    return "Segment: startTimeMs="
        + startTimeMs
        + ", endTimeMs="
        + endTimeMs
        + ", speedDivisor="
        + speedDivisor;
  }
}
