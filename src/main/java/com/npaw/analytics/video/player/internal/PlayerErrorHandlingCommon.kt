/*
 * Shared helpers turn playback exceptions into error reports for a PlayerAdapter. Each handle
 * function takes a class name, a message and a caller-owned JSONObject of metadata, adds fields
 * specific to its exception to that object, serializes it, and sends it through fireErrorWithSwap
 * or fireFatalErrorWithSwap. These two helpers read the legacyErrorNames flag and use it to choose
 * which of code and message is passed first. Crypto errors about insufficient output protection
 * also query the Widevine DRM for the HDCP level.
 */
package com.npaw.analytics.video.player.internal

import android.media.MediaCodec
import android.media.MediaDrm
import android.os.Build

import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.analytics.video.player.exoplayer.HDCPLevelCodes
import com.npaw.analytics.video.player.exoplayer.MediaDrmErrorCodes

import java.util.UUID

import org.json.JSONObject

/**
 * With a null message, JSONObject.put stores nothing under that key.
 */
internal fun buildBaseErrorMetadata(error: Throwable): JSONObject = JSONObject().apply {
    put("error.message", error.message)
    // the stack trace is capped at 10000 characters
    put("error.trace", error.stackTraceToString().take(10000))
}

/**
 * The name leads and the code goes in parentheses; either may be absent.
 */
internal fun buildErrorMessage(
    errorCode: String?,
    errorCodeName: String?
): String? = combineWithParentheses(errorCodeName, errorCode)

/**
 * Joins two optional parts: "A" and 4 give "A (4)"; with one missing, the other is returned alone;
 * null is returned only when both are null.
 */
@Suppress("ReturnCount")
internal fun combineWithParentheses(first: String?, second: Any?): String? {
    val otherString = second?.toString()
    if (first != null && otherString != null) return "$first ($otherString)"
    if (first == null) return otherString
    return first
}

/**
 * Widevine scheme UUID, used only to open a MediaDrm instance for reading the HDCP level.
 */
private val WIDEVINE_UUID: UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")

/**
 * The adapter's options take precedence over its analyticsOptions. With no video adapter, or with
 * neither setting the flag, it is false and msg goes first. When the flag is true, code goes
 * first.
 */
internal fun PlayerAdapter<*>.fireErrorWithSwap(code: String?, msg: String?, metadata: String?) =
    (this.videoAdapter
        ?.options
        ?.legacyErrorNames
        ?: this.videoAdapter
            ?.analyticsOptions
            ?.legacyErrorNames
        ?: false)
        .let { legacyErrorNames ->
            fireError(
                if (legacyErrorNames) code else msg,
                if (legacyErrorNames) msg else code,
                metadata
            )
        }

/**
 * Same flag lookup as fireErrorWithSwap, but the report goes through fireFatalError.
 */
internal fun PlayerAdapter<*>.fireFatalErrorWithSwap(code: String?, msg: String?, metadata: String?) =
    (this.videoAdapter
        ?.options
        ?.legacyErrorNames
        ?: this.videoAdapter
            ?.analyticsOptions
            ?.legacyErrorNames
        ?: false)
        .let { legacyErrorNames ->
            fireFatalError(
                if (legacyErrorNames == true) code else msg,
                if (legacyErrorNames == true) msg else code,
                metadata
            )
        }

internal fun PlayerAdapter<*>.handleTimeoutException(
    classError: String?,
    errorCodeName: String?,
    errorCodeMetadata: JSONObject,
    timeoutOperation: Any?
) {
    // The timeout operation, if present, is appended in parentheses to the code name to form the
    // message.
    fireFatalErrorWithSwap(
        classError,
        combineWithParentheses(errorCodeName, timeoutOperation),
        errorCodeMetadata.toString()
    )
}

internal fun PlayerAdapter<*>.handleCryptoException(
    classError: String?,
    errorCodeMetadata: JSONObject,
    cryptoException: MediaCodec.CryptoException
) {
    val errorCodes = MediaDrmErrorCodes.values()
    // Matches the numeric crypto error code against MediaDrmErrorCodes; an unknown code still
    // yields a message holding just the number.
    val errorCode = errorCodes.firstOrNull { it.errorCode == cryptoException.errorCode }
    val errorMessage = combineWithParentheses(errorCode?.name, cryptoException.errorCode)

    // The HDCP level must be written into errorCodeMetadata here, before that object is serialized
    // for the report below.
    if (cryptoException.errorCode == MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION) {
        tryAddHdcpLevel(errorCodeMetadata)
    }

    fireFatalErrorWithSwap(
        classError,
        errorMessage,
        errorCodeMetadata.toString()
    )
}

internal fun PlayerAdapter<*>.handleDecoderException(
    classError: String?,
    errorMessage: String?,
    errorCodeMetadata: JSONObject,
    codecInfo: Any?,
    diagnosticInfo: String?
) {
    // These writes change the caller's JSONObject in place; null inputs leave their keys out.
    codecInfo?.let { errorCodeMetadata.put("codecInfo", it) }
    diagnosticInfo?.let { errorCodeMetadata.put("diagnosticInfo", diagnosticInfo) }

    fireFatalErrorWithSwap(classError, errorMessage, errorCodeMetadata.toString())
}

internal fun PlayerAdapter<*>.handleDecoderInitializationException(
    classError: String?,
    errorMessage: String?,
    errorCodeMetadata: JSONObject,
    codecInfo: Any?,
    diagnosticInfo: String?,
    mimeType: String?,
    secureDecoderRequired: Boolean
) {
    codecInfo?.let { errorCodeMetadata.put("codecInfo", it) }
    diagnosticInfo?.let { errorCodeMetadata.put("diagnosticInfo", diagnosticInfo) }
    mimeType?.let { errorCodeMetadata.put("mimeType", mimeType) }
    // This boolean is recorded every time, unlike the optional fields above.
    errorCodeMetadata.put("secureDecoderRequired", secureDecoderRequired)
    fireFatalErrorWithSwap(classError, errorMessage, errorCodeMetadata.toString())
}

internal fun PlayerAdapter<*>.handleHttpDataSourceException(
    classError: String?,
    errorMessage: String?,
    errorCodeMetadata: JSONObject,
    dataSpecUri: Any?,
    type: Int,
    typeOpen: Int,
    typeRead: Int,
    typeClose: Int
) {
    dataSpecUri?.let { errorCodeMetadata.put("dataSpec.uri", it.toString()) }
    // The type is labelled by comparing it with the caller-supplied open, read and close
    // constants; any other value is stored as its number in text.
    errorCodeMetadata.put(
        "HttpDataSourceException.type",
        when (type) {
            typeOpen -> "OPEN"
            typeRead -> "READ"
            typeClose -> "CLOSE"
            else -> type.toString()
        }
    )
    fireFatalErrorWithSwap(classError, errorMessage, errorCodeMetadata.toString())
}

internal fun PlayerAdapter<*>.handleInvalidResponseCode(
    classError: String?,
    errorMessage: String?,
    errorCodeMetadata: JSONObject,
    dataSpecUri: Any?,
    responseMessage: String?,
    responseCode: Int
) {
    dataSpecUri?.let { errorCodeMetadata.put("dataSpec.uri", it.toString()) }
    responseMessage?.let { errorCodeMetadata.put("responseMessage", responseMessage) }
    errorCodeMetadata.put("responseCode", responseCode)
    // Unlike the other handlers in this file, an invalid response code is reported as a non-fatal
    // error.
    fireErrorWithSwap(classError, errorMessage, errorCodeMetadata.toString())
}

internal fun PlayerAdapter<*>.handleUnrecognizedInputFormatException(
    classError: String?,
    errorMessage: String?,
    errorCodeMetadata: JSONObject,
    uri: Any?
) {
    uri?.let { errorCodeMetadata.put("uri", it.toString()) }
    fireFatalErrorWithSwap(classError, errorMessage, errorCodeMetadata.toString())
}

/**
 * Adds the HDCP level name to the metadata when it can be read. Any failure, including one while
 * opening MediaDrm, is caught by runCatching and leaves the metadata unchanged.
 */
private fun tryAddHdcpLevel(errorCodeMetadata: JSONObject) {
    val hdcpLevelResult = runCatching {
        val mediaDrm = MediaDrm(WIDEVINE_UUID)
        try {
        // Below Android P the level is read as a property string and mapped to HDCPLevelCodes;
        // from P on, MediaDrm returns the connected level directly.
        val hdcpLevel = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            when (mediaDrm.getPropertyString("hdcpLevel")) {
                "Disconnected" -> HDCPLevelCodes.HDCP_NO_DIGITAL_OUTPUT.level
                "HDCP-1.x" -> HDCPLevelCodes.HDCP_V1.level
                "HDCP-2.0" -> HDCPLevelCodes.HDCP_V2.level
                "HDCP-2.1" -> HDCPLevelCodes.HDCP_V2_1.level
                "HDCP-2.2" -> HDCPLevelCodes.HDCP_V2_2.level
                "HDCP-2.3" -> HDCPLevelCodes.HDCP_V2_3.level
                "Unprotected" -> HDCPLevelCodes.HDCP_NONE.level
                "HDCP-2" -> HDCPLevelCodes.HDCP_V2.level
                else -> HDCPLevelCodes.HDCP_LEVEL_UNKNOWN.level
            }
        } else {
            // falls back to 0 when the connected level can't be read
            runCatching { mediaDrm.connectedHdcpLevel }.getOrDefault(0)
        }

        hdcpLevel
        } finally {
            // release is reached whether or not an exception occurs earlier in this block.
            mediaDrm.release()
        }
    }

    val hdcpLevel = hdcpLevelResult.getOrNull() ?: return

    // The numeric level is turned back into its enum name; a level that no entry matches adds
    // nothing.
    val hdcpLevelName = HDCPLevelCodes.values().firstOrNull { it.level == hdcpLevel }?.name ?: return

    // Any exception from put is caught here, so the caller still goes on to fire the crypto error.
    runCatching { errorCodeMetadata.put("hdcpLevel", hdcpLevelName) }
}
