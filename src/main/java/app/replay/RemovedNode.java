/*
 * Gson form of a removed node id. parentId is boxed so it may be null, and Gson omits null by
 * default.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public final class RemovedNode {
   @SerializedName("id")
   private final int id;
   @SerializedName("parentId")
   private final Integer parentId;

   public RemovedNode(int id, Integer parentId) {
      this.id = id;
      this.parentId = parentId;
   }
}
