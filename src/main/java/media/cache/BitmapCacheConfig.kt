/*
 * Builds the bitmap memory cache from the device's memory: a strong cache sized as a fraction of
 * the app's memory class, paired with an eviction policy shared by the strong cache and the
 * returned wrapper. When the computed size is not positive, a MediaCacheHelper takes the strong
 * cache's place.
 */
package media.cache

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.ContextCompat
import app.core2.MediaCacheHelper
import app.media2.MediaTypeMapper
import app.memory.StrongBitmapCache
import timer.LruPolicy

class BitmapCacheConfig(
    val context: Context,
) {
    val cacheEnabled: Boolean = true
    val useSizeLimiter: Boolean = true
    /**
     * 0.15 on low-RAM devices, else 0.2; any failure, including a missing ActivityManager tripping
     * !!, gives 0.2.
     */
    var cacheSizeFraction: Double = try {
        if (ContextCompat.getSystemService(context, ActivityManager::class.java)!!.isLowRamDevice) 0.15 else 0.2
    } catch (e: Exception) {
        0.2
    }

    fun buildCache(): BitmapMemoryCache {
        val limiter: EvictionPolicy = if (useSizeLimiter)
            LruPolicy(5, 0.toByte())
        else
            MediaTypeMapper(29)

        val strongCache: BitmapCache = if (cacheEnabled) {
            var maxSizeInBytes = 0
            val fraction = cacheSizeFraction
            if (fraction > 0.0) {
                // Memory class of the app in MB, 256 when it cannot be read.
                val memoryClassInMb = try {
                    val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                    if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0)
                        manager.largeMemoryClass
                    else
                        manager.memoryClass
                } catch (e: Exception) {
                    256
                }
                val megaBytesInBytes = 1024.0
                // Example: 0.2 × 256 × 1024 × 1024 = 53,687,091.2, stored as 53,687,091 bytes;
                // Double.toInt caps values above Int.MAX_VALUE.
                maxSizeInBytes = (fraction * memoryClassInMb * megaBytesInBytes * megaBytesInBytes).toInt()
            }

            // A fraction of zero or below leaves the size at 0 and lands in the else branch.
            if (maxSizeInBytes > 0) {
                StrongBitmapCache().also {
                    it.weakCache = limiter
                    it.cache = BitmapLruCache(maxSizeInBytes, it)
                }
            } else {
                MediaCacheHelper(limiter, 23)
            }
        } else {
            MediaCacheHelper(limiter, 23)
        }
        return BitmapMemoryCache(strongCache, limiter)
    }
}
