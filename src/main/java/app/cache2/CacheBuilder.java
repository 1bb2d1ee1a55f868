/*
 * Builds a DiskCacheHolder once directory is set; build() sizes the cache from minimumFreeRatio
 * and the directory's volume, or takes maxSize when the ratio is zero or less.
 */
package app.cache2;

import Re.T_2;

import Vg.A_2;
import Vg.p;
import Vg.w_2;

import android.os.StatFs;

import java.io.File;

public final class CacheBuilder {
    public A_2 directory;
    public long maxSize;

    public final long minSize = 10485760L;
    public double minimumFreeRatio = 0.02;
    public final w_2 fileSystem = p.a_4;
    public final long maxSizeLimit = 262144000L;
    public final Ze.d_2 dispatcher = T_2.c;

    public final DiskCacheHolder build() {
        long size;
        A_2 directory = this.directory;
        if (directory == null) {
            throw new IllegalStateException("directory == null");
        }
        if (this.minimumFreeRatio > 0.0) {
            try {
                File file = directory.e();
                file.mkdir();
                StatFs statFs = new StatFs(file.getAbsolutePath());
                // Total volume bytes times the ratio: 15625000 blocks of 4096 bytes at 0.02 gives
                // 1280000000, passed to x7.a_2.u with minSize (10 MiB) and maxSizeLimit (250 MiB).
                size = x7.a_2.u((long) (this.minimumFreeRatio * statFs.getBlockCountLong() * statFs.getBlockSizeLong()), this.minSize, this.maxSizeLimit);
            } catch (Exception ignored) {
                // Any exception from the directory lookup or StatFs falls back to minSize instead
                // of failing build().
                size = this.minSize;
            }
        } else {
            // Used unchecked, so the size is 0 unless a caller set maxSize.
            size = this.maxSize;
        }
        return new DiskCacheHolder(size, this.fileSystem, directory, this.dispatcher);
    }
}
