/*
 * Reports the outcome of loading a stream on a cast device. It clears the loader's pending result
 * unless the load was canceled. It then posts either a warning with the media error's reason, type
 * and detailed code, or, when there is no media error, an info message with the cast status.
 */
package app.cast2

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.bitmovin.player.api.deficiency.PlayerWarningCode as ErrorCategory2
import player.events.InfoData
import player.events.Warning

internal class LoadResultCallback(private val owner: CastMediaLoader): ResultCallback<Result> {
    override fun onResult(result: Result) {
        // This throws ClassCastException if the result is not a MediaChannelResult.
        val loadResult = result as RemoteMediaClient.MediaChannelResult
        when {
            // A canceled load leaves pendingResult set on the loader.
            loadResult.status.isCanceled != true -> owner.pendingResult = null
        }
        val mediaError = loadResult.mediaError
        owner.eventEmitter.run {
            if (mediaError != null) {
                post(Warning(ErrorCategory2.RemotePlaybackFailed, """
                    A media error occurred when loading the stream on the connected cast-compatible device:
                    Cast Status: ${loadResult.status}
                    Reason: ${mediaError.reason}
                    Type: ${mediaError.type}
                    Detailed error code: ${mediaError.detailedErrorCode}

                    See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
                    """.trimIndent()))
            } else {
                post(InfoData("Loading the stream on the connected cast-compatible device resulted in cast status ${loadResult.status}. See https://developers.google.com/android/reference/com/google/android/gms/cast/CastStatusCodes for details. "))
            }
        }
    }
}
