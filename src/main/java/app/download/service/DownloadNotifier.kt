/*
 * Builds and posts the foreground notification that summarizes downloads from every
 * OfflineManager. Current downloads are read under the lock on the managers map and turned into
 * states. These are merged into the list the service keeps under the service's own lock, then
 * tallied into a title, a progress value and flags. The notification is posted with
 * startForeground. If an update is still pending, the handler queue is cleared and another run is
 * scheduled 1000 ms later.
 */
package app.download.service

import android.app.Notification
import android.os.Handler
import androidx.core.app.NotificationCompat
import app.lifecycle.ListContent
import app.lifecycle.WebUiHost
import app.offline.OfflineManager
import com.bitmovin.player.offline.service.BitmovinDownloadService
import app.media.MediaUtils
import status.DownloadStatus
import tv.app1001.android.R

class DownloadNotifier(
    val service: BaseDownloadService
) : ListContent(
    context = service
) {
    override fun updateNotification() {
        val managers = OfflineManager.managers
        // The downloads are flattened while holding the lock on the managers map, so the list is
        // read in one pass under it.
        val downloads = synchronized(managers) {
            managers.values.flatMap { it.currentDownloads }
        }

        synchronized(managers) {
            // the sum is not used
            managers.values.map { it.id }.sum()
        }

        val newStates = downloads.map { WebUiHost.toDownloadState(it, false) }

        val downloadService = service as BitmovinDownloadService
        val allStates = synchronized(downloadService) {
            val states = downloadService.p
            for (state in newStates) {
                // Failed states are never added, and an existing entry for the same download keeps
                // its earlier state.
                if (state.state != DownloadStatus.Failed) {
                    // replace the known state of the same download, or add it
                    val index = states.indexOfFirst { MediaUtils.areSamePair(it, state) }
                    if (index >= 0) {
                        states[index] = state
                    } else {
                        states.add(state)
                    }
                }
            }
            // The array is built inside the lock, so the loop below works on a copy rather than on
            // the shared list.
            downloadService.p.toTypedArray()
        }

        val downloadCount = synchronized(managers) {
            managers.values.map { it.stateStore.downloadCount }.sum()
        }

        var percentageSum = 0.0F
        var hasActive = false
        var isRemoving = false
        var activeCount = 0
        var hasDownloadedBytes = false
        var percentageUnknown = true
        // Downloaded and Failed entries are skipped, and Deleting only sets isRemoving. Every
        // other status counts as active and adds its percentage unless that percentage is -1.
        for (state in allStates) {
            val downloadStatus = state.state
            if (downloadStatus != DownloadStatus.Downloaded && downloadStatus != DownloadStatus.Failed) {
                if (downloadStatus == DownloadStatus.Deleting) {
                    isRemoving = true
                } else {
                    val percentage = state.downloadedPercentage
                    if (percentage != -1.0F) {
                        percentageSum += percentage
                        percentageUnknown = false
                    }
                    hasDownloadedBytes = hasDownloadedBytes or (state.downloadedBytes > 0L)
                    activeCount++
                    hasActive = true
                }
            }
        }

        // This is true for an empty array, so with no states the title reads paused and no
        // progress bar is set.
        val allSuspended = allStates.all { it.state == DownloadStatus.Suspended }

        // Paused wins over downloading, which wins over removing; 0 means no content text is set.
        val titleRes = if (allSuspended) {
            R.string.exo_download_paused
        } else if (hasActive) {
            R.string.exo_download_downloading
        } else if (isRemoving) {
            R.string.exo_download_removing
        } else {
            0
        }

        val builder = NotificationCompat.Builder(downloadService, "bitmovin_offline")
        builder.setSmallIcon(R.drawable.exo_legacy_controls_play)
        if (titleRes != 0) {
            builder.setContentText(downloadService.resources.getString(titleRes))
        }

        if (!allSuspended) {
            val progress: Int
            val indeterminate: Boolean
            if (hasActive) {
                // each counted download contributes 100 percent
                progress = ((downloadCount * 100.0F + percentageSum) / (activeCount + downloadCount)).toInt()
                // The bar is indeterminate only when no active percentage is known but some bytes
                // have arrived.
                indeterminate = percentageUnknown && hasDownloadedBytes
            } else {
                // Reached when only removals or finished entries remain.
                progress = 0
                indeterminate = true
            }
            builder.setProgress(100, progress, indeterminate)
        }

        builder.setOngoing(true)
        builder.setShowWhen(false)
        val notification: Notification = builder.build()
        // The fixed id 1 makes each update replace the same notification.
        service.startForeground(1, notification)
        this.isForeground = true
        // Clearing every queued callback before posting keeps at most one delayed refresh waiting.
        if (this.isUpdatePending) {
            (handler as Handler).removeCallbacksAndMessages(null)
            (handler as Handler).postDelayed({ updateNotification() }, 1000L)
        }
    }
}
