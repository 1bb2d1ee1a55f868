/*
 * Base for Gson-serialized nodes that carry an id and a numeric type. Both are fixed at
 * construction, and only id is exposed.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public abstract class SerializedNode {
   @SerializedName("id")
   private final int id;
   @SerializedName("type")
   private final int type;

   public SerializedNode(int id, int type) {
      this.id = id;
      this.type = type;
   }

   public final int getId() {
      return this.id;
   }
}
