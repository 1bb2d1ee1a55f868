/*
 * Maps a Media3 player exception onto an analytics error report by looking at the exception's
 * cause. The adapter extension builds a message and base metadata once, then dispatches on the
 * cause's type to a specific handler. Each handler receives the relevant fields of that cause,
 * such as the request URI, response code, codec details or timeout operation. Causes that match no
 * branch, and failures inside any handler, are reported as fatal errors.
 */
package com.npaw.analytics.video.player.media3

import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException as n_2
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException as p
import androidx.media3.exoplayer.source.BehindLiveWindowException as b_2
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException as w0_2
import android.media.MediaCodec
import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.analytics.video.player.internal.buildBaseErrorMetadata
import com.npaw.analytics.video.player.internal.buildErrorMessage
import com.npaw.analytics.video.player.internal.fireErrorWithSwap
import com.npaw.analytics.video.player.internal.fireFatalErrorWithSwap
import com.npaw.analytics.video.player.internal.handleCryptoException
import com.npaw.analytics.video.player.internal.handleDecoderException
import com.npaw.analytics.video.player.internal.handleDecoderInitializationException
import com.npaw.analytics.video.player.internal.handleHttpDataSourceException
import com.npaw.analytics.video.player.internal.handleInvalidResponseCode
import com.npaw.analytics.video.player.internal.handleTimeoutException
import com.npaw.analytics.video.player.internal.handleUnrecognizedInputFormatException
import com.npaw.shared.extensions.Log
import org.json.JSONException
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException as w_2
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException as y_2
import androidx.media3.exoplayer.ExoTimeoutException as H_2

/**
 * A null exception is only logged, and no error is fired. errorCodeName defaults to the
 * exception's own message when the caller passes none.
 */
@Throws(JSONException::class)
internal fun PlayerAdapter<*>.handleMedia3PlayerError(
    error: Exception?,
    errorCode: String? = null,
    errorCodeName: String? = error?.message
) {
    if (error == null) {
        Log.analytics.warn("Cannot handle null instance of Media3 Exception")
        return
    }

    // The cause's class name is reported as the plugin name. It is null when the exception has no
    // cause, and such an exception also falls to the fatal else branch below.
    val pluginName = error.cause?.javaClass?.name
    val message = buildErrorMessage(errorCode, errorCodeName)
    val data = buildBaseErrorMetadata(error)

    try {
        // Branch order matters: the invalid-response-code exception is a subclass of the HTTP data
        // source exception, so its branch must come first or it would be handled as a generic HTTP
        // failure. The timeout handler receives errorCodeName rather than the built message, and
        // the crypto handler receives no message at all.
        when (val cause = error.cause) {
            is y_2 ->
                handleInvalidResponseCode(pluginName, message, data, cause.dataSpec?.uri, cause.responseMessage, cause.responseCode)

            is w_2 ->
                handleHttpDataSourceException(pluginName, message, data, cause.dataSpec?.uri, cause.type, 1, 2, 3)

            is w0_2 ->
                handleUnrecognizedInputFormatException(pluginName, message, data, cause.uri)

            is b_2 ->
                fireErrorWithSwap(pluginName, message, data.toString())

            is p ->
                handleDecoderInitializationException(pluginName, message, data, cause.codecInfo, cause.diagnosticInfo, cause.mimeType, cause.secureDecoderRequired)

            is n_2 ->
                handleDecoderException(pluginName, message, data, cause.codecInfo, cause.diagnosticInfo)

            is MediaCodec.CryptoException ->
                handleCryptoException(pluginName, data, cause)

            is H_2 ->
                handleTimeoutException(pluginName, errorCodeName, data, cause.timeoutOperation)

            else ->
                fireFatalErrorWithSwap(pluginName, message, data.toString())
        }
    } catch (ex: Exception) {
        // Any exception thrown by a handler falls back to a fatal report with the same message and
        // metadata, so some error is still fired. Exceptions thrown while building the message or
        // metadata above are not caught here.
        fireFatalErrorWithSwap(pluginName, message, data.toString())
    }
}
