/*
 * Gson form of one pointer sample: a position, a time offset and an id fixed at 0. The Java field
 * names differ from the JSON keys x and y.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public final class PointerPosition {
   @SerializedName("x")
   private final int xPosition;
   @SerializedName("y")
   private final int yPosition;
   @SerializedName("id")
   private final int id;
   @SerializedName("timeOffset")
   private final long timeOffset;

   public PointerPosition(int xPosition, int yPosition, long timeOffset) {
      this.xPosition = xPosition;
      this.yPosition = yPosition;
      this.id = 0;
      this.timeOffset = timeOffset;
   }
}
