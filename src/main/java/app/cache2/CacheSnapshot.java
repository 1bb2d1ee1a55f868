/*
 * Holds one CacheEntry open for reading against its f_2 cache until closed; newSnapshot() raised
 * the entry's lockCount when creating it.
 */
package app.cache2;

import Me.n_2;

import java.io.Closeable;

public final class CacheSnapshot implements Closeable, AutoCloseable {
    public final CacheEntry entry;
    public boolean closed;
    public final f_2 cache;

    public CacheSnapshot(f_2 cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() {
        // The closed flag makes repeat closes no-ops, so lockCount drops once per snapshot; the
        // decrement runs under the cache's monitor because other snapshots of the entry change it
        // too.
        if (!this.closed) {
            this.closed = true;
            f_2 cache = this.cache;
            synchronized (cache) {
                CacheEntry entry = this.entry;
                int i = entry.lockCount - 1;
                entry.lockCount = i;
                // Only the last reader of a zombie entry passes it to cache.K.
                if (i == 0 && entry.zombie) {
                    n_2 ignored = f_2.q;
                    cache.K(entry);
                }
            }
        }
    }
}
