/*
 * Subclasses r_2 without adding behaviour and passes every constructor argument unchanged to the
 * superclass constructor.
 */
package datasource.http;

import T2.q_2;
import T2.r_2;

import t2.DataSpec;
import t2.E_2;

public final class ChunkTask extends r_2 {
  public ChunkTask(
      E_2 loadControl,
      DataSpec dataSpec,
      int trackType,
      q_2 trackFormat,
      long chunkStartTimeMs) {
    super(loadControl, dataSpec, trackType, trackFormat, chunkStartTimeMs);
  }
}
