/*
 * Estimates bandwidth as a weighted mean of at most the last ten bitrate samples. The running sums
 * weightedSum and totalWeight are updated on each add and eviction rather than recomputed.
 */
package app.bandwidth;

import android.os.SystemClock;

import java.util.ArrayDeque;

import app.dispatch3.MultiActionHandler;
import timing.Clock;

public final class SmoothedEstimator implements Estimator {
  public final MultiActionHandler sizeLimiter;
  public final Clock clock;
  public final ArrayDeque<Sample> samples;

  public double weightedSum;
  public double totalWeight;

  public SmoothedEstimator() {
    sizeLimiter = new MultiActionHandler(5);
    clock = Clock.DEFAULT;
    samples = new ArrayDeque<>();
  }

  @Override
  public long getEstimate() {
    // Returns Long.MIN_VALUE while empty, otherwise the weighted mean. For example, bitrates 1000
    // and 3000 with weights 1 and 3 give (1000 + 9000) / 4 = 2500.
    return samples.isEmpty() ? Long.MIN_VALUE : (long) (weightedSum / totalWeight);
  }

  @Override
  public void addSample(long bytes, long microsecondsEstimate) {
    // Keep at most ten samples.
    while (samples.size() >= 10) {
      // Each evicted sample's contribution is subtracted, so the sums always match the samples
      // still held.
      Sample sample = samples.remove();
      weightedSum -= sample.bitrate * sample.weight;
      totalWeight -= sample.weight;
    }
    // Weight is the square root of bytes, and bitrate is bits per second, so a zero duration
    // throws ArithmeticException.
    double weight = Math.sqrt(bytes);
    long bitrate = bytes * 8000000L / microsecondsEstimate;
    SystemClock.elapsedRealtime();
    samples.add(new Sample(bitrate, weight));
    weightedSum += bitrate * weight;
    totalWeight += weight;
  }

  @Override
  public void reset() {
    samples.clear();
    weightedSum = 0;
    totalWeight = 0;
  }
}
