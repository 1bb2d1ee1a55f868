package app.replay

import android.graphics.Bitmap
import android.util.LruCache

/** [LruCache] of pooled bitmaps that drops an evicted bitmap from the pool's size bucket */
internal class BitmapLruCache(
    private val pool: BitmapPool,
    maxSize: Int,
) : LruCache<Bitmap, Bitmap>(maxSize) {
    /**
     * Sizes are counted in bytes, so maxSize is a byte budget.
     */
    override fun sizeOf(key: Bitmap, value: Bitmap): Int {
        return value.byteCount
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: Bitmap,
        oldValue: Bitmap,
        newValue: Bitmap?,
    ) {
        // A null newValue means the entry was removed or evicted rather than replaced, so the
        // bitmap also leaves the pool's reusable set.
        if (newValue == null) {
            val size = "${key.width}-${key.height}"
            pool.bitmapsBySize[size]?.remove(key)
        }
    }
}
