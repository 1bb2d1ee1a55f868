/*
 * Turns a content id, an error code and format arguments into a message. It then sends them on the
 * service's localBroadcastManager as an intent with action com.bitmovin.player.callback.error.
 */
package app.download.service

import ads2.SpUnits
import android.content.Intent
import errors.ErrorCode

class ErrorCallback(
    val service: BaseDownloadService
) : (String, ErrorCode, Array<out String>) -> Unit {
    override fun invoke(
        contentId: String,
        errorCode: ErrorCode,
        replacements: Array<out String>
    ) {
        // SpUnits receives a fresh array rather than the caller's.
        val replacementsCopy = replacements.copyOf()
        val target = service
        val message = SpUnits.getErrorMessage(target, errorCode, replacementsCopy)
        Intent("com.bitmovin.player.callback.error").also { intent ->
            intent.putExtra("callback_source", contentId)
            intent.putExtra("error_code", errorCode.value)
            intent.putExtra("error_message", message)
            target.localBroadcastManager.sendBroadcast(intent)
        }
    }
}
