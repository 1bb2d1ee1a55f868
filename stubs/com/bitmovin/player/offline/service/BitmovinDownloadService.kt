// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.offline.service

import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements

/** The download service offline playback runs in; Media3's [DownloadService] does the work. */
abstract class BitmovinDownloadService(foregroundNotificationId: Int) : DownloadService(foregroundNotificationId) {
    companion object {
        /** Downloads run on any network. */
        @JvmField
        val DEFAULT_REQUIREMENTS: Requirements = Requirements(Requirements.NETWORK)
    }
}
