/*
 * Creates one OfflineDownloadManager per offline content folder and reuses it on later requests.
 * Each new manager is wired to the shared thread pool and to the registered listeners, which
 * include this object. When first used, the object registers itself with OfflineDownloadManager as
 * the shared provider and the requirements provider. updateRequirements replaces the
 * RequirementsWatcher only when the requirements change, then reschedules the cached managers and
 * resizes the pool. The managers map is guarded by its own monitor, and the watcher and pool
 * resizing by a ReentrantLock.
 */
package app.offline

import android.content.Context
import android.database.DatabaseUtils
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import app.media.DefaultOfflineConfig
import app.media.DownloadScheduler
import app.offline.download.OfflineContentFiles
import com.bitmovin.player.offline.OfflineContent
import com.google.firebase.c_2
import com.google.firebase.crashlytics.internal.common.j_2
import datasource.DataSourceConfig
import deficiencies.DrawOwner
import offline.download.DownloadIndex
import offline.download.OfflineDownloadManager
import offline.download.OfflineDownloaderFactory
import playback.PlaybackError
import app.download.service.BaseDownloadService
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * Provides and caches a download manager per offline content and keeps the requirements watcher
 * shared by them.
 */
@UnstableApi object OfflineManager : DownloadManager.Listener {
  private val managers = HashMap<File, OfflineDownloadManager>()
  private val executor: ThreadPoolExecutor
  private val listeners: HashSet<DownloadManager.Listener> = HashSet()
  var scheduler: DownloadScheduler? = null
  val requirementListeners: HashSet<RequirementsWatcher.Listener> = HashSet()
  private val requirementsListener = RequirementsWatcherListener()
  private val lock = ReentrantLock()
  private var requirementsWatcher: RequirementsWatcher? = null
  private var paused = false

  init {
    listeners.add(this)
    val threadCount = DefaultOfflineConfig.threadCount
    // Core and maximum sizes are equal, so the pool keeps a fixed number of threads and queues
    // extra tasks in the unbounded deque.
    executor = ThreadPoolExecutor(threadCount, threadCount, 5L, TimeUnit.SECONDS, LinkedBlockingDeque())
    OfflineDownloadManager.sharedProvider     = this
    OfflineDownloadManager.requirementsProvider = this
  }

  fun getManager(
    contentData: OfflineContent,
    context: Context,
    userAgent: String
  ): OfflineDownloadManager {
    val drawDS: DrawOwner = c_2(24)
    val contentPath = File(OfflineContentFiles.getContentPath(contentData)).absoluteFile
    // The check and the insert done by createManager run under the same monitor, so concurrent
    // calls for one folder build only one manager. Both keys are the absolute content path.
    synchronized(managers) {
      if (!managers.containsKey(contentPath)) {
        createManager(contentData, context.applicationContext, userAgent, drawDS)
      }
      val downloadManager = managers[contentPath]!!
      return downloadManager
    }
  }

  private fun createManager(content: OfflineContent, context: Context, userAgent: String, drawOwner: DrawOwner) {
    val sharedProvider = StandaloneDatabaseProvider(context)
    val downloadDirectory = OfflineContentFiles.getContentPath(content)
    // Media data goes under the folder's data subfolder, through the per-folder cache from
    // CacheProvider.
    val cacheDirectory = CacheProvider.getCache(context, File(downloadDirectory, "data"))
    // initialization of the data source
    val upstreamFactory = PlaybackError(null, j_2(drawOwner, 16), DataSourceConfig(0).apply { this.userAgent = userAgent })
    val downloadIndex = DownloadIndex(sharedProvider, OfflineContentFiles.getContentPath(content)).apply { escapedPath = DatabaseUtils.sqlEscapeString(OfflineContentFiles.getContentPath(content)) }
    // it will be used to download media
    val offlineDownloaderFactory = OfflineDownloaderFactory(content, cacheDirectory, upstreamFactory, executor)
    val drawableCacheDir = File(downloadDirectory, "state")
    val ctnFile = File(OfflineContentFiles.getContentPath(content), ".ctn")
    val wctnFile = File(OfflineContentFiles.getContentPath(content), ".wctn")
    val downloadManager = OfflineDownloadManager(context, downloadIndex, offlineDownloaderFactory, drawableCacheDir, ctnFile, wctnFile)
    managers[File(OfflineContentFiles.getContentPath(content)).absoluteFile] = (downloadManager)
    // Listeners are attached only when a manager is built; managers that already exist never see a
    // listener added to the set later.
    synchronized(listeners) {
      for (listener in listeners) {
        downloadManager.addListener(listener)
      }
    }
  }

  fun updateRequirements(requirements: Requirements, service: BaseDownloadService) {
    lock.lock()
    try {
      // The first call always differs because the watcher starts as null, so it creates and starts
      // one. Equal requirements leave the running watcher in place and skip rescheduling.
      if (requirements != requirementsWatcher?.requirements) {
        requirementsWatcher?.stop()
        val repositoryDirectory = service.applicationContext
        requirementsWatcher = RequirementsWatcher(repositoryDirectory, requirementsListener, requirements)
        requirementsWatcher?.start()
        for ((key, value) in managers) {
          value.rescheduleDownloads()
        }
      }
      val threadCount = DefaultOfflineConfig.threadCount
      // ThreadPoolExecutor rejects a core size above the maximum, so the maximum is raised first
      // when growing. Going from 2 to 4 threads sets max 4, then core 4, then max 4. Shrinking
      // from 4 to 2 lowers core before max.
      if (threadCount > executor.maximumPoolSize) executor.maximumPoolSize = threadCount
      executor.corePoolSize = threadCount
      executor.maximumPoolSize = threadCount
    } finally {
      lock.unlock()
    }
  }

  fun isIdle(): Boolean {
    synchronized(managers) {
      // With no managers, the method reports idle.
      if (managers.isNotEmpty()) {
        for (manager in managers.values) {
          if (!manager.isIdle) {
            return false
          }
        }
      }
      return true
    }
  }
}
