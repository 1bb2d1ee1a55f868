/*
 * Root node of type 0 that serializes its child nodes, with compatMode set to BackCompat by the
 * constructor.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DocumentNode extends SerializedNode {
   @SerializedName("childNodes")
   private final List<SerializedNode> childNodes;
   @SerializedName("compatMode")
   private String compatMode;

   public DocumentNode(int id, List childNodes) {
      super(id, 0);
      this.childNodes = childNodes;
      this.compatMode = "BackCompat";
   }
}
