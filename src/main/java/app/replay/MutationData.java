/*
 * Gson form of a mutation batch built from added links, removed nodes and attribute changes. The
 * constructor fixes source at 0, texts to an empty list and isAttachIframe to null.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.List;

public final class MutationData {
   @SerializedName("adds")
   private final List<NodeLink> adds;
   @SerializedName("removes")
   private final List<RemovedNode> removes;
   @SerializedName("attributes")
   private final List<NodeAttributes> attributes;
   @SerializedName("source")
   private final int source;
   @SerializedName("texts")
   private final List<Object> texts;
   @SerializedName("isAttachIframe")
   private final Boolean isAttachIframe;

   public MutationData(ArrayList adds, ArrayList removes, ArrayList attributes) {
      EmptyList empty = EmptyList.INSTANCE;
      this.adds = adds;
      this.removes = removes;
      this.attributes = attributes;
      this.source = 0;
      // Kotlin's EmptyList is a shared read-only instance, so texts cannot be added to.
      this.texts = (List)empty;
      // Gson omits null fields by default, so isAttachIframe is left out of the JSON.
      this.isAttachIframe = null;
   }
}
