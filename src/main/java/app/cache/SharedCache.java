/*
 * Static lock object and insertion-ordered LinkedHashMap shared by every instance, plus a
 * per-instance PageCache and h_2.
 */
package app.cache;

import androidx.dynamicanimation.animation.h_2;

import app.lifecycle.PageCache;

import java.util.LinkedHashMap;

public final class SharedCache {
    public static final Object lock = new Object();
    public static final LinkedHashMap entries = new LinkedHashMap<>();
    public final PageCache pages = new PageCache(24);
    public final h_2 buffers = new h_2(21);
}
