// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.deficiency

import android.content.Context

/** A code of an error or warning; [code] is its number as text. */
interface ErrorCode {
    val code: String
}

/**
 * The message of [code] with its placeholders filled: the code's name and number, followed by the
 * [replacements] in order (the SDK's own localized texts are not available to the stand-in).
 */
fun Context.formatString(code: ErrorCode, vararg replacements: String): String =
    buildString {
        append((code as? Enum<*>)?.name ?: code.javaClass.simpleName)
        append(" (").append(code.code).append(')')
        if (replacements.isNotEmpty()) append(": ").append(replacements.joinToString(", "))
    }

/** Errors of the player as a whole. */
enum class PlayerErrorCode(override val code: String) : ErrorCode {
    General("1000"), UnsupportedCodecOrFormat("1101"), LicenseAuthenticationFailed("1102"),
}

/** Warnings of the player as a whole. */
enum class PlayerWarningCode(override val code: String) : ErrorCode {
    General("1900"), IncorrectApiUsage("1901"), FeatureContextuallyUnsupported("1902"), RemotePlaybackFailed("1007"),
}

/** Errors of one source. */
enum class SourceErrorCode(override val code: String) : ErrorCode {
    General("2000"), IncorrectApiUsage("2001"), FeatureContextuallyUnsupported("2002"),
    UnsupportedCodecOrFormat("2003"), MediaFiltered("2004"), ThumbnailLoadingFailed("2005"),
    DrmGeneral("3000"), DrmRequestFailed("3001"), DrmKeyExpired("3002");

    companion object {
        /** The code with [code], or null. */
        fun fromValue(code: String): SourceErrorCode? = entries.firstOrNull { it.code == code }
    }
}

/** Warnings of one source. */
enum class SourceWarningCode(override val code: String) : ErrorCode {
    General("2900"), ThumbnailParsingFailed("2901"), IncorrectApiUsage("2902"), FeatureContextuallyUnsupported("2903"),
}

/** Errors of downloads. */
enum class OfflineErrorCode(override val code: String) : ErrorCode { General("4000") }

/** Warnings of downloads. */
enum class OfflineWarningCode(override val code: String) : ErrorCode { General("4900") }
