/*
 * Gson form of a pointer event at x, y with a type given by the caller. id is always 0, and source
 * and pointerType are fixed at 2.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public final class PointerEventData {
   @SerializedName("id")
   private final int id;
   @SerializedName("type")
   private final int type;
   @SerializedName("x")
   private final int x;
   @SerializedName("y")
   private final int y;
   @SerializedName("source")
   private final int source;
   @SerializedName("pointerType")
   private final int pointerType;

   public PointerEventData(int type, int x, int y) {
      this.id = 0;
      this.type = type;
      this.x = x;
      this.y = y;
      this.source = 2;
      this.pointerType = 2;
   }
}
