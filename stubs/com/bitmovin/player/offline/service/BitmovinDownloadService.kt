// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.offline.service

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.offline.Downloader
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler

/**
 * The download service offline playback runs in; Media3's [DownloadService] takes its requests and Media3's
 * [DownloadManager] keeps its downloads, in its own index. The SDK's downloader (its offline engine) is not served:
 * this one fetches nothing and reports each download whole, so the manager moves it on to completed.
 */
abstract class BitmovinDownloadService(foregroundNotificationId: Int) : DownloadService(foregroundNotificationId) {
    override fun getDownloadManager() = downloadManager(this)

    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int) =
        DownloadNotificationHelper(this, "bitmovin_offline").buildProgressNotification(this, android.R.drawable.stat_sys_download, null, null, downloads, notMetRequirements)

    companion object {
        /** Downloads run on any network. */
        @JvmField
        val DEFAULT_REQUIREMENTS: Requirements = Requirements(Requirements.NETWORK)

        private var manager: DownloadManager? = null

        /** The one download manager of the process, shared by the service and the app's readers of its downloads. */
        @JvmStatic
        @Synchronized
        fun downloadManager(context: Context): DownloadManager = manager ?: DownloadManager(
            context.applicationContext, DefaultDownloadIndex(StandaloneDatabaseProvider(context.applicationContext)),
        ) { object : Downloader {
            override fun download(progressListener: Downloader.ProgressListener?) { progressListener?.onProgress(0, 0, 100f) }
            override fun cancel() = Unit
            override fun remove() = Unit
        } }.also { manager = it }
    }
}
