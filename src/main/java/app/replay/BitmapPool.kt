/*
 * Recycles ARGB_8888 bitmaps by exact width and height: recycle puts a bitmap in a size-bounded
 * cache and in its "width-height" bucket, the cache's eviction drops it from that bucket, and
 * obtain takes a bucketed bitmap or creates one.
 */
package app.replay

import android.graphics.Bitmap

internal class BitmapPool(size: Int) {
    val cache = BitmapLruCache(this, size)
    val bitmapsBySize = mutableMapOf<String, MutableSet<Bitmap>>()

    @Synchronized
    fun obtain(width: Int, height: Int): Bitmap {
        val size = "$width-$height"
        val targetList = bitmapsBySize.getOrPut(size) { mutableSetOf() }
        val bitmap = targetList.firstOrNull()
        return if (bitmap != null) {
            // The bitmap leaves the bucket but stays in the cache until evicted.
            targetList.remove(bitmap)
            bitmap
        } else {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
    }

    @Synchronized
    fun recycle(bitmap: Bitmap) {
        val size = "${bitmap.width}-${bitmap.height}"
        cache.put(bitmap, bitmap)
        val targetList = bitmapsBySize.getOrPut(size) { mutableSetOf() }
        targetList.add(bitmap)
    }
}
