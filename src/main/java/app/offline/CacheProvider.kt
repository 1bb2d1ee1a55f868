/*
 * Keeps one SimpleCache per absolute folder path. It builds a new cache with no eviction only when
 * the folder is not already locked, and otherwise returns the stored instance; @Synchronized
 * serializes the calls.
 */
package app.offline

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import java.util.HashMap

@UnstableApi object CacheProvider {
  private val caches = HashMap<File, SimpleCache>()

  @Synchronized fun getCache(context: Context, file: File): SimpleCache {
    if (!SimpleCache.isCacheFolderLocked(file)) {
      caches[file.absoluteFile] = SimpleCache(file, NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
    }
    return caches[file.absoluteFile]!!
  }
}
