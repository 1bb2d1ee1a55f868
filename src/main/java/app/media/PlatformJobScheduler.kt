/*
 * Keeps at most one persisted platform job in line with whether any download manager is active.
 * scheduleIfNeeded runs at construction and on every watcher callback, and it checks the managers
 * under a lock. With no active download it cancels the job. Otherwise it builds a job from the
 * watcher's requirements, or the defaults, and schedules it. The requirements field records what
 * was last scheduled and is reset to none on cancel, so an unchanged set is not scheduled again.
 */
package app.media

import android.app.job.JobInfo
import android.content.Context
import android.os.PersistableBundle
import androidx.media3.exoplayer.scheduler.Requirements
import app.offline.OfflineManager
import com.bitmovin.player.offline.service.BitmovinDownloadService
import offline.download.OfflineDownloadManager

class PlatformJobScheduler(
    private val context: Context,
    private val jobScheduler: L2.a_2?,
    private var requirements: Requirements,
) : L2.b_2 {
    init {
        scheduleIfNeeded()
    }

    override fun a(requirementsWatcher: M8.a_2, i: Int) {
        scheduleIfNeeded()
    }

    /**
     * Acts only when something is recorded as scheduled, and the reset to Requirements(0) makes
     * the next schedule call treat any set as new.
     */
    fun cancelJob() {
        if (requirements != Requirements(0)) {
            if (jobScheduler != null) {
                jobScheduler.c.cancel(jobScheduler.a)
            }
            requirements = Requirements(0)
        }
    }

    fun scheduleIfNeeded(): Boolean {
        val downloadsManager = OfflineManager.getDownloadManagers().values
        val _lock = OfflineManager.getDownloadManagers()
        // The lock is the managers map itself, so the isActive scan cannot interleave with other
        // code synchronized on that map.
        val hasActiveDownloads = synchronized(_lock) {
            downloadsManager.any { downloadManager: OfflineDownloadManager ->
                downloadManager.isActive
            }
        }
        // With no scheduler nothing is scheduled, and the result is true only when no download is
        // active.
        if (jobScheduler == null) {
            return !hasActiveDownloads
        } else if (!hasActiveDownloads) {
            cancelJob()
            return true
        } else {
            val requirements =
                OfflineManager.requirementsWatcher?.c ?: BitmovinDownloadService.DEFAULT_REQUIREMENTS
            // L2.a_2.d is the mask of requirements the platform scheduler can enforce
            val supportedRequirements = requirements.requirements and L2.a_2.d
            // Any requested bit outside the supported mask cancels the job and returns false.
            // Example: requirements 0b10011 under a mask 0b00011 give 0b00011, which differs.
            var effectiveRequirements = if (supportedRequirements == requirements.requirements) requirements else Requirements(supportedRequirements)
            if (effectiveRequirements != requirements) {
                cancelJob()
                return false
            }
            // The same set is already scheduled, so there is nothing to do.
            if (this.requirements == requirements) {
                return true
            } else {
                val componentName = context.getPackageName()
                val jobScheduler = jobScheduler
                val supportedRequirements_ = requirements.requirements and L2.a_2.d
                effectiveRequirements =
                    if (supportedRequirements_ == requirements.requirements) requirements else Requirements(
                        supportedRequirements_
                    )
                if (effectiveRequirements != requirements) {
                    q2.b_2.y(
                        "PlatformScheduler",
                        "Ignoring unsupported requirements: " + (effectiveRequirements.requirements xor requirements.requirements))
                }
                val jobInfoBuilder = JobInfo.Builder(jobScheduler.a, jobScheduler.b)
                // In media3 Requirements, bit 2 means unmetered network and bit 1 means any
                // network. Unmetered wins, so requirements 3 set network type 2 (unmetered).
                if (requirements.requirements and 2 != 0) {
                    jobInfoBuilder.setRequiredNetworkType(2)
                } else if (requirements.requirements and 1 != 0) {
                    jobInfoBuilder.setRequiredNetworkType(1)
                }

                // Bits 4, 8 and 16 map to device idle, charging and storage-not-low.
                jobInfoBuilder.setRequiresDeviceIdle(requirements.requirements and 4 != 0)
                jobInfoBuilder.setRequiresCharging(requirements.requirements and 8 != 0)
                if (q2.w_2.a >= 26 && requirements.requirements and 16 != 0) {
                    jobInfoBuilder.setRequiresStorageNotLow(true)
                }

                // A persisted job survives reboot. The extras carry the restart action, the
                // package name and the requirement bits for whatever runs the job.
                jobInfoBuilder.setPersisted(true)
                val extras = PersistableBundle()
                extras.putString(
                    "service_action",
                    "androidx.media3.exoplayer.downloadService.action.RESTART"
                )
                extras.putString("service_package", componentName)
                extras.putInt("requirements", requirements.requirements)
                jobInfoBuilder.setExtras(extras)
                // JobScheduler returns 1 (RESULT_SUCCESS) on success. Only then is the set
                // recorded; any other result cancels the job and returns false.
                val scheduleResult = jobScheduler.c.schedule(jobInfoBuilder.build())
                return if (scheduleResult == 1) {
                    this.requirements = requirements
                    true
                } else {
                    cancelJob()
                    false
                }
            }
        }
    }
}
