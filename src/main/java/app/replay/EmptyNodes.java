/*
 * Holds one shared hd.l instance made from null and Kotlin's empty list.
 */
package app.replay;

import kotlin.collections.EmptyList;

public abstract class EmptyNodes {
   public static final hd.l EMPTY_NODE;

   static {
      EMPTY_NODE = new hd.l(null, EmptyList.INSTANCE);
   }
}
