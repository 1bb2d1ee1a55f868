package app.constants

import app.dispatch.DrmSessionListener
import app.dispatch.KeysExpiredException
import app.dispatch3.SourceErrorCodeSerializer
import drm.DrmErrorCodeException
import errors.SourceErrorCode
import eventbus.PlayerEventBus
import network.HttpResponseException
import player.events.WarningEvent

class DrmErrorListener(private val eventEmitter: PlayerEventBus) : DrmSessionListener {
    override fun onDrmSessionManagerError(state: Int, contentState: SourceErrorCodeSerializer?, error: Exception) {
        // Every failure becomes a warning event rather than an error; only the message and source
        // error code vary.
        eventEmitter.emit(when (error) {
            is HttpResponseException -> WarningEvent(SourceErrorCode.DrmRequestFailed, "Network Error while getting DRM Licenses. ResponseCode: ${error.responseCode}, ResponseMessage: ${error.responseMessage}")
            is KeysExpiredException -> WarningEvent(SourceErrorCode.DrmKeyExpired, "DRM Keys expired.")
            is DrmErrorCodeException -> WarningEvent(SourceErrorCode.DrmGeneral, "General DRM Error (internal code ${error.errorCode})")
            else -> WarningEvent(SourceErrorCode.DrmGeneral, "General DRM Error")
        })
    }
}
