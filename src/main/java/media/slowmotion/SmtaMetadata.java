/*
 * A metadata entry holding a capture frame rate and an SVC temporal layer count. It is an
 * immutable value object whose equality, hash and text cover both fields.
 */
package media.slowmotion;

import com.google.common.primitives.Floats;

import androidx.media3.common.Metadata;

/** smta metadata: capture frame rate and SVC temporal layer count. */
public final class SmtaMetadata implements Metadata.Entry {
  public final float captureFrameRate;
  public final int svcTemporalLayerCount;

  public SmtaMetadata(float captureFrameRate, int svcTemporalLayerCount) {
    this.captureFrameRate = captureFrameRate;
    this.svcTemporalLayerCount = svcTemporalLayerCount;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    SmtaMetadata other = (SmtaMetadata) obj;
    // The rate is compared with ==, so two separate instances whose rates are NaN are not equal;
    // only identity makes them match.
    return captureFrameRate == other.captureFrameRate
        && svcTemporalLayerCount == other.svcTemporalLayerCount;
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds in each field with 31. For example, rate 0.0f and count 1 give
    // 31*17+0 = 527, then 31*527+1 = 16338.
    int result = 17;
    result = 31 * result + Floats.hashCode(captureFrameRate);
    result = 31 * result + svcTemporalLayerCount;
    return result;
  }

  @Override
  public String toString() {
    return "smta: captureFrameRate="
        + captureFrameRate
        + ", svcTemporalLayerCount="
        + svcTemporalLayerCount;
  }
}
