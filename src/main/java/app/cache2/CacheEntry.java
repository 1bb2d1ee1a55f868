/*
 * Tracks one cache key's two clean files, their two .tmp counterparts and its lengths, plus flags
 * for readability, zombie state and an active editor. newSnapshot() turns a readable, unedited,
 * non-zombie entry into a CacheSnapshot and raises lockCount, which CacheSnapshot.close() lowers
 * again.
 */
package app.cache2;

import C2.J_2;

import Vg.A_2;

import java.io.IOException;
import java.util.ArrayList;

public final class CacheEntry {
    public final String key;
    public final long[] lengths;
    public final ArrayList cleanFiles;
    public final ArrayList dirtyFiles;
    public boolean readable;
    public boolean zombie;
    public J_2 currentEditor;
    public int lockCount;
    public final f_2 cache;

    /**
     * Each getClass() throws NullPointerException for a null cache; the sizes 2 and the loop bound
     * fix two files per entry.
     */
    public CacheEntry(f_2 diskLruCache, String key) {
        this.cache = diskLruCache;
        this.key = key;
        diskLruCache.getClass();
        this.lengths = new long[2];
        diskLruCache.getClass();
        this.cleanFiles = new ArrayList<>(2);
        diskLruCache.getClass();
        this.dirtyFiles = new ArrayList<>(2);
        // For key "abc" the loop yields clean names abc.0 and abc.1 and dirty names abc.0.tmp and
        // abc.1.tmp, each resolved through cache.a_4.d.
        StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        int length = sb.length();
        diskLruCache.getClass();
        for (int index = 0; index < 2; index++) {
            sb.append(index);
            this.cleanFiles.add(this.cache.a_4.d(sb.toString()));
            sb.append(".tmp");
            this.dirtyFiles.add(this.cache.a_4.d(sb.toString()));
            // Truncates back to "abc." so the next index is not appended to the previous name.
            sb.setLength(length);
        }
    }

    /**
     * Returns null while the entry is unreadable, being edited or a zombie; otherwise each clean
     * file is checked with cache.p_2.c, and the first failure passes this entry to cache.K and
     * returns null, also when K throws IOException.
     */
    public final CacheSnapshot newSnapshot() {
        if (!this.readable || this.currentEditor != null || this.zombie) {
            return null;
        }
        ArrayList cleanFiles2 = this.cleanFiles;
        int size = cleanFiles2.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                break;
            } else if (!this.cache.p_2.c((A_2) cleanFiles2.get(index))) {
                // A clean file is missing, so the entry is dropped
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    this.cache.K(this);
                    return null;
                } catch (IOException e) {
                    return null;
                }
            } else {
                index++;
            }
        }
        // Reached only when all clean files pass; this count must stay balanced with
        // CacheSnapshot.close().
        this.lockCount++;
        return new CacheSnapshot(this.cache, this);
    }
}
