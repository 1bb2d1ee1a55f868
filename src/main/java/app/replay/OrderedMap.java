/*
 * Wraps a raw LinkedHashMap, whose iteration follows insertion order.
 */
package app.replay;

import java.util.LinkedHashMap;

public final class OrderedMap {
   public final LinkedHashMap entries = new LinkedHashMap();
}
