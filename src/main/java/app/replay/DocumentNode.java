package app.replay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DocumentNode extends Node2 {
   @SerializedName("childNodes")
   private final List<Node2> childNodes;
   @SerializedName("compatMode")
   private String compatMode;

   /**
    * Node type 0; compatMode always starts as "BackCompat".
    */
   public DocumentNode(int id, List childNodes) {
      super(id, 0);
      this.childNodes = childNodes;
      this.compatMode = "BackCompat";
   }
}
