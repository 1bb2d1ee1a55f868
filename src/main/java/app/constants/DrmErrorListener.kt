/*
 * Turns errors reported to a DRM session listener into WarningEvents on the player event bus. Each
 * error gets a SourceErrorCode and a message chosen by its exception type.
 */
package app.constants

import androidx.media3.exoplayer.drm.DrmSessionEventListener as DrmSessionListener
import androidx.media3.exoplayer.drm.KeysExpiredException
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as SourceErrorCodeSerializer
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException as DrmErrorCodeException
import com.bitmovin.player.api.deficiency.SourceErrorCode
import eventbus.PlayerEventBus
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException as HttpResponseException
import player.events.WarningEvent

internal class DrmErrorListener(private val eventEmitter: PlayerEventBus) : DrmSessionListener {
    override fun onDrmSessionManagerError(state: Int, contentState: SourceErrorCodeSerializer?, error: Exception) {
        // The first matching branch wins, so an HTTP 403 becomes DrmRequestFailed with
        // "ResponseCode: 403" in its message. An exception of no listed type falls to DrmGeneral
        // with no code.
        eventEmitter.emit(when (error) {
            is HttpResponseException -> WarningEvent(SourceErrorCode.DrmRequestFailed, "Network Error while getting DRM Licenses. ResponseCode: ${error.responseCode}, ResponseMessage: ${error.responseMessage}")
            is KeysExpiredException -> WarningEvent(SourceErrorCode.DrmKeyExpired, "DRM Keys expired.")
            is DrmErrorCodeException -> WarningEvent(SourceErrorCode.DrmGeneral, "General DRM Error (internal code ${error.errorCode})")
            else -> WarningEvent(SourceErrorCode.DrmGeneral, "General DRM Error")
        })
    }
}
