/*
 * Pairs the file system with a new f_2 built from the size, file system, directory and dispatcher
 * that CacheBuilder.build() supplies.
 */
package app.cache2;

import Vg.A_2;
import Vg.w_2;

public final class DiskCacheHolder {
    public final w_2 fileSystem;
    public final f_2 cache;

    public DiskCacheHolder(long maxSize, w_2 fileSystem, A_2 directory, Ze.d_2 dispatcher) {
        this.fileSystem = fileSystem;
        this.cache = new f_2(maxSize, fileSystem, directory, dispatcher);
    }
}
