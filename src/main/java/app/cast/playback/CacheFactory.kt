/*
 * Builds one of two Coil caches on demand from an integer id: id 0 gives an in-memory cache capped
 * at a fraction of available memory, and any other id gives a disk cache in a directory derived
 * from the app's files directory.
 */
package app.cast.playback

import android.content.Context
import coil.disk.DiskCache
import coil.memory.MemoryCache
import mobile.app.Mobile1001Application

class CacheFactory(private val application: Mobile1001Application, private val factoryId: Int) : () -> Any {
    override fun invoke(): Any
        {
        val context: Context = application

        when (factoryId) {
            0 ->
            {
                val b = MemoryCache.Builder(context)
                    .maxSizePercent(0.2)
                return b.build()
            }
            else ->
            {
                val b = DiskCache.Builder()
                // Disk cache directory derived from the app's files directory
                val cacheDir = sd.j_2.l(context.filesDir)
                b.directory(cacheDir)
                // 512L * 1024 * 1024 is 536,870,912 bytes (512 MiB); the L suffix keeps the
                // product in Long arithmetic.
                b.maxSizeBytes(512L * 1024 * 1024)
                return b.build()
            }
         }
    }
}
