/*
 * Gson envelope for one replay event: numeric type, timestamp, payload and sequence id. data is
 * typed Object, so Gson writes it by its runtime class.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public class ReplayEvent {
   @SerializedName("type")
   private final int type;
   @SerializedName("timestamp")
   private final long timestamp;
   @SerializedName("data")
   private final Object data;
   @SerializedName("seqId")
   private final long seqId;

   public ReplayEvent(int type, long timestamp, Object data, long seqId) {
      this.type = type;
      this.timestamp = timestamp;
      this.data = data;
      this.seqId = seqId;
   }
}
