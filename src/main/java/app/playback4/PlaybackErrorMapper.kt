/*
 * Turns a PlaybackFailure into a PlayerError in two stages. First, the failure category selects
 * how to read its cause and builds a PlaybackError holding either an ErrorCode or an
 * ErrorCategory, a payload and a message. Second, an ErrorCode becomes a source error event with a
 * description from the deficiency message provider, while an ErrorCategory is handed to the
 * deficiency factory. Messages come from the root cause and fall back to internal-code text when
 * missing or blank.
 */
package app.playback4

import android.media.MediaCodec
import decoders.DecoderFailure
import decoders.DecoderInitFailure
import deficiencies.DeficiencyFactory
import diagnostics.decoderErrorData
import diagnostics.errorCategoryOf
import errordata.PlaybackError
import errors.ErrorCategory
import errors.ErrorCode
import errors.PlayerError
import failures.PlaybackFailure
import java.io.IOException
import com.bitmovin.player.api.event.SourceEvent.Error as SourceErrorEvent
import throwables.rootCause

/**
 * Maps internal playback failures to player errors.
 */
internal class PlaybackErrorMapper(
    private val deficiencyFactory: DeficiencyFactory
) {
    /**
     * Returns null for any category other than 0, 1 or 2, and when the built error's category is
     * neither an ErrorCode nor an ErrorCategory.
     */
    fun mapError(error: PlaybackFailure): PlayerError? {
        val playbackError = when (error.category) {
            // cause is an IOException
            0 -> {
                // Only the root cause's message is used; the attached exception is the direct
                // cause.
                val cause = rootCause(error)
                // Network codes in the 2000s, general codes 3001 to 3004 and DRM codes in the
                // 6000s each map to a fixed ErrorCode; for example 2002 gives ConnectionTimeout
                // and an unlisted code such as 2500 gives General.
                val errorCode = when (error.internalCode) {
                    2000 -> ErrorCode.Io
                    2001 -> ErrorCode.ConnectionFailed
                    2002 -> ErrorCode.ConnectionTimeout
                    2003 -> ErrorCode.Io
                    2004 -> ErrorCode.HttpStatusCode
                    2005 -> ErrorCode.Io
                    2006 -> ErrorCode.Io
                    2007 -> ErrorCode.ClearTextConnection
                    2008 -> ErrorCode.Io
                    3001, 3002, 3003, 3004 -> ErrorCode.General
                    6000 -> ErrorCode.DrmGeneral
                    6001 -> ErrorCode.DrmUnsupported
                    6002 -> ErrorCode.DrmRequestFailed
                    6003 -> ErrorCode.DrmGeneral
                    6004 -> ErrorCode.DrmRequestFailed
                    6005 -> ErrorCode.DrmDisallowedOperation
                    6006 -> ErrorCode.DrmGeneral
                    6007, 6008 -> ErrorCode.DrmKeyExpired
                    else -> ErrorCode.General
                }
                check(error.category == 0)
                // Requires a non-null IOException cause; anything else makes the !! or the cast
                // throw.
                val exception = error.cause!! as IOException
                PlaybackError(
                    errorCode,
                    exception,
                    cause.message?.takeIf { it.isNotBlank() } ?: internalCodeDescription(error)
                )
            }

            // cause is a decoder, DRM or other renderer exception
            1 -> {
                check(error.category == 1)
                val cause = rootCause(error.cause!! as Exception)
                check(error.category == 1)
                val exception = error.cause!! as Exception
                // Computed up front but only used by the else branch below.
                val category = errorCategoryOf(error)
                when {
                    // The CryptoException test is made on the root cause, and that root cause is
                    // what gets attached; only ERROR_KEY_EXPIRED becomes DrmKeyExpired.
                    cause is MediaCodec.CryptoException -> {
                        val errorCode = if (cause.errorCode == MediaCodec.CryptoException.ERROR_KEY_EXPIRED) {
                            ErrorCode.DrmKeyExpired
                        } else {
                            ErrorCode.DrmGeneral
                        }
                        PlaybackError(
                            errorCode,
                            cause,
                            cause.message?.takeIf { it.isNotBlank() } ?: internalCodeDescription(error)
                        )
                    }
                    // Unlike the crypto test, this one looks at the direct cause, not the root
                    // cause.
                    exception is DecoderInitFailure -> {
                        val customData = decoderErrorData(
                            exception,
                            exception.diagnosticInfo,
                            exception.codecInfo,
                            error.format
                        )
                        // Follows the fallbackFailure chain from the first fallback until it
                        // reaches null, dropping entries without codecInfo; a chain A to B where B
                        // lacks codecInfo yields one map.
                        val fallbackDecoders = generateSequence(exception.fallbackFailure) { it.fallbackFailure }
                            .asIterable()
                            .mapNotNull { it.codecInfo }
                            .map {
                                mapOf(
                                    "name" to it.name,
                                    "software" to it.softwareOnly,
                                    "hardware" to it.hardwareAccelerated
                                )
                            }
                        // Adds two keys to the map built by decoderErrorData, so they travel in
                        // the payload with the diagnostic data.
                        customData["secure_decoder_required"] = exception.secureDecoderRequired
                        customData["fallback_decoders"] = fallbackDecoders
                        // With two fallback entries this reads ", attempted to use 2 fallback
                        // decoders"; with none it is empty.
                        val fallbackDecodersMessage = if (fallbackDecoders.isNotEmpty()) {
                            ", attempted to use ${fallbackDecoders.size} fallback decoders"
                        } else {
                            ""
                        }
                        // A missing "type" or "codec_name" entry prints as "null" in this
                        // template.
                        val message = "${customData["type"]} decoder ${customData["codec_name"]}$fallbackDecodersMessage"
                        // A plain General category is replaced by DecoderGeneral, so decoder
                        // failures never report General.
                        val decoderCategory = errorCategoryOf(error).takeIf { it != ErrorCategory.General }
                            ?: ErrorCategory.DecoderGeneral
                        PlaybackError(decoderCategory, customData, message)
                    }
                    // Handled like an init failure but without fallback details or the
                    // secure-decoder flag.
                    exception is DecoderFailure -> {
                        val customData = decoderErrorData(
                            exception,
                            exception.diagnosticInfo,
                            exception.codecInfo,
                            error.format
                        )
                        val decoderCategory = errorCategoryOf(error).takeIf { it != ErrorCategory.General }
                            ?: ErrorCategory.DecoderGeneral
                        PlaybackError(
                            decoderCategory,
                            customData,
                            "${customData["type"]} decoder ${customData["codec_name"]}"
                        )
                    }
                    else -> {
                        PlaybackError(
                            category,
                            cause,
                            cause.message?.takeIf { it.isNotBlank() } ?: internalCodeDescription(error)
                        )
                    }
                }
            }

            // cause is a RuntimeException
            2 -> {
                val category = errorCategoryOf(error)
                check(error.category == 2)
                // The direct cause is attached, while the message comes from its root cause.
                val exception = error.cause!! as RuntimeException
                check(error.category == 2)
                val message = rootCause(error.cause!! as RuntimeException).message
                PlaybackError(
                    category,
                    exception,
                    message?.takeIf { it.isNotBlank() } ?: internalCodeDescription(error)
                )
            }
            else -> null
        }

        // Second stage: the kind of category on the built error decides which player error type is
        // produced.
        return playbackError?.let {
            val message = it.message
            val data = it.data
            when (val category = it.category) {
                is ErrorCode -> {
                    // The provider gets both the code and the message, and its result becomes the
                    // event description.
                    val description = deficiencyFactory.deficiencyMessageProvider.provide(category, message)

                    SourceErrorEvent(category, description, data)
                }
                is ErrorCategory -> {
                    // The category, payload and message are passed to the factory as they are.
                    deficiencyFactory.create(category, data, message)
                }
                else -> null
            }
        }
    }

    /**
     * Provides the fallback text, so an internal code of 2004 reads "(internal code 2004)".
     */
    companion object {
        /**
         * Describes the failure by its internal error code.
         */
        private fun internalCodeDescription(error: PlaybackFailure) =
            "(internal code ${error.internalCode})"
    }
}
