/*
 * Pairs a bitrate with its weight and orders samples by bitrate alone. Two samples with equal
 * bitrate therefore compare as equal, whatever their weights.
 */
package app.bandwidth;

import timing.CastEvent;

public final class WeightedSample implements Comparable<WeightedSample> {

  public final long bitrate;
  public final double weight;

  public WeightedSample(long bitrate, double weight) {
    this.bitrate = bitrate;
    this.weight = weight;
  }

  @Override
  public int compareTo(WeightedSample other) {
    int i = CastEvent.version;
    if (bitrate < other.bitrate) {
      return -1;
    } else if (bitrate == other.bitrate) {
      return 0;
    } else {
      return 1;
    }
  }
}
