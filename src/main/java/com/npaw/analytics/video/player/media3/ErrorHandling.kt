package com.npaw.analytics.video.player.media3

import H2.n_2
import H2.p
import P2.b_2
import P2.w0_2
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
import t2.w_2
import t2.y_2
import w2.H_2

/**
 * Dispatches a Media3 failure by the type of its cause, so the handler is chosen by the wrapped
 * exception rather than the outer one.
 */
@Throws(JSONException::class)
internal fun PlayerAdapter<*>.handleMedia3PlayerError(
    error: Exception?,
    errorCode: String? = null,
    errorCodeName: String? = error?.message
) {
    // A null error has nothing to report, so it is logged and dropped instead of firing an empty
    // error.
    if (error == null) {
        Log.analytics.warn("Cannot handle null instance of Media3 Exception")
        return
    }

    // The cause's class name is reported as the plugin name; it is null when the error has no
    // cause, which then falls to the fatal branch.
    val pluginName = error.cause?.javaClass?.name
    val message = buildErrorMessage(errorCode, errorCodeName)
    val data = error.buildBaseErrorMetadata()

    // Any exception thrown while a specific handler extracts fields is caught below, so a
    // malformed cause still produces one report.
    try {
        when (val cause = error.cause) {
            is y_2 ->
                handleInvalidResponseCode(pluginName, message, data, cause.c?.a, cause.f, cause.e)

            is w_2 ->
                handleHttpDataSourceException(pluginName, message, data, cause.c?.a, cause.d, 1, 2, 3)

            is w0_2 ->
                handleUnrecognizedInputFormatException(pluginName, message, data, cause.c)

            is b_2 ->
                fireErrorWithSwap(pluginName, message, data.toString())

            is p ->
                handleDecoderInitializationException(pluginName, message, data, cause.c, cause.d, cause.a, cause.b)

            is n_2 ->
                handleDecoderException(pluginName, message, data, cause.a, cause.b)

            is MediaCodec.CryptoException ->
                handleCryptoException(pluginName, data, cause)

            is H_2 ->
                handleTimeoutException(pluginName, errorCodeName, data, cause.a)

            else ->
                fireFatalErrorWithSwap(pluginName, message, data.toString())
        }
    } catch (ex: Exception) {
        // Falls back to a fatal report with the same name, message and metadata, so the error is
        // never lost.
        fireFatalErrorWithSwap(pluginName, message, data.toString())
    }
}
