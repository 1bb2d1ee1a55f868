/*
 * Handles license outcomes for offline downloads, and mode decides how the argument is read. In
 * mode 0 the argument is an error event. A denied or invalid license unpauses OfflineManager,
 * posts a "License Error" notification when a channel id exists, and then calls stopSelfIfIdle on
 * the download service. In any other mode the argument is validated license data: the paused flag
 * is restored from state and the download service is sent its init action.
 */
package app.media

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.download.service.BaseDownloadService
import app.offline.OfflineManager
import download.SerializerModule
import player.events.ErrorCode
import player.events.ErrorEvent
import player.events.LicenseValidatedData
import tv.app1001.android.R

class LicenseHandler(
    private val state: SerializerModule,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // If mode 0 receives anything other than an ErrorEvent, this cast throws
                // ClassCastException.
                p1 as ErrorEvent
                when (p1.type) {
                    ErrorCode.LICENSE_DENIED,
                    ErrorCode.LICENSE_INVALID -> {
                        OfflineManager.paused = false

                        state.channelId?.let {
                            NotificationCompat.Builder(state.context, it).also { not ->
                                not.setSmallIcon(R.drawable.exo_legacy_controls_play)
                                not.setContentTitle("License Error")

                                val bigText = NotificationCompat.BigTextStyle()
                                bigText.bigText("Player license was denied")
                                not.setStyle(bigText)

                                val notification = not.build()
                                (state.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).let { x ->
                                    notification?.let { n ->
                                        x.notify(795081, n)
                                    } ?: x.cancel(795081)
                                }
                            }
                        }
                        (state.service as BaseDownloadService).stopSelfIfIdle()
                    }
                    else -> {}
                }

            }
            else -> {
                p1 as LicenseValidatedData
                OfflineManager.paused = state.isPaused()
                val bds = (state.service as BaseDownloadService)
                val intent = Intent(state.context, bds.javaClass)
                    .setAction("androidx.media3.exoplayer.downloadService.action.INIT")
                try
                {
                    bds.startService(intent)
                }
                catch(e: IllegalStateException) {
                    q2.b_2.n(
                        "Bitmovin",
                        "Could not reinit downloadService, after granted license"
                    )
                    e.printStackTrace()
                }
            }
        }
    }
}
