/*
 * Shared static map that keeps its entries in insertion order.
 */
package app.fetch;

import java.util.LinkedHashMap;

public abstract class CacheRegistry {

    public static final LinkedHashMap entries = new LinkedHashMap();
}
