/*
 * Gson form of one node id with its attribute map. Map values are typed Object, so Gson writes
 * each by its runtime class.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class NodeAttributes {
   @SerializedName("id")
   private final int id;
   @SerializedName("attributes")
   private final Map<String, Object> attributes;

   public NodeAttributes(int id, Map attributes) {
      this.id = id;
      this.attributes = attributes;
   }
}
