/*
 * Estimates bandwidth as a weighted percentile of recent bitrate samples. Each sample goes into a
 * FIFO window, used for eviction, and into a set sorted by bitrate, used for the percentile walk;
 * totalWeight tracks the window's weight sum. addSample evicts, inserts, then recomputes estimate,
 * which getEstimate returns, and reset empties everything.
 */
package app.bandwidth;

import java.util.ArrayDeque;
import java.util.TreeSet;

import timing.Preconditions;

public final class QuantileEstimator implements Estimator {
  public final double percentile;
  public final int maxSamples;
  public final ArrayDeque<WeightedSample> window;
  public final TreeSet<WeightedSample> sorted;

  public long estimate;
  public double totalWeight;

  public QuantileEstimator(int maxSamples, double percentile) {
    // percentile must lie in 0..1, for example 0.5 for the median.
    Preconditions.checkArgument(percentile >= 0 && percentile <= 1);
    this.maxSamples = maxSamples;
    this.percentile = percentile;
    window = new ArrayDeque<>();
    sorted = new TreeSet<>();
    // Long.MIN_VALUE means no estimate until the first sample arrives.
    estimate = Long.MIN_VALUE;
  }

  @Override
  public long getEstimate() {
    return estimate;
  }

  @Override
  public void addSample(long bytes, long microsecondsEstimate) {
    // Evicts the oldest samples until there is room, removing each from both collections and from
    // totalWeight.
    while (window.size() >= maxSamples) {
      WeightedSample sample = window.remove();
      sorted.remove(sample);
      totalWeight -= sample.weight;
    }
    // Weight is the square root of the byte count, so larger transfers count more but not in
    // proportion. Bitrate is bits per second: 125000 bytes over 1000000 µs gives 1000000. A zero
    // duration throws ArithmeticException.
    double weight = Math.sqrt(bytes);
    long bitrate = bytes * 8000000L / microsecondsEstimate;
    WeightedSample sample = new WeightedSample(bitrate, weight);
    window.add(sample);
    sorted.add(sample);
    totalWeight += weight;
    if (!window.isEmpty()) {
      double targetWeight = totalWeight * percentile;
      double accumulatedWeight = 0;
      double previousMidpointWeight = 0;
      long previousBitrate = 0;
      // Interpolate between the midpoints of neighbouring samples.
      for (WeightedSample current : sorted) {
        double halfWeight = current.weight / 2;
        double midpointWeight = accumulatedWeight + halfWeight;
        // Each sample sits at the middle of its weight span, and the first one whose midpoint
        // reaches the target ends the walk. With weights 2 and 2, bitrates 100 and 300 and
        // percentile 0.5, the target is 2 and the midpoints are 1 and 3, so the result is 100 + (2
        // − 1)·200/2 = 200.
        if (midpointWeight >= targetWeight) {
          // If the target falls at or before the first midpoint, the lowest bitrate is used
          // unchanged.
          if (previousBitrate == 0) {
            previousBitrate = current.bitrate;
          } else {
            double partialWeight = targetWeight - previousMidpointWeight;
            previousBitrate = (long) (partialWeight * (current.bitrate - previousBitrate)
                / (midpointWeight - previousMidpointWeight)) + previousBitrate;
          }
          break;
        }
        previousMidpointWeight = midpointWeight;
        accumulatedWeight = halfWeight + midpointWeight;
        previousBitrate = current.bitrate;
      }
      // If no midpoint reaches the target, as with percentile 1, the loop leaves the highest
      // bitrate here.
      estimate = previousBitrate;
    } else {
      estimate = Long.MIN_VALUE;
    }
  }

  @Override
  public void reset() {
    window.clear();
    sorted.clear();
    totalWeight = 0;
    estimate = Long.MIN_VALUE;
  }
}
