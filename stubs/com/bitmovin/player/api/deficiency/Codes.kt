// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.deficiency

/** Errors of the player as a whole. */
enum class PlayerErrorCode(val code: String) {
    General("1000"), UnsupportedCodecOrFormat("1101"), LicenseAuthenticationFailed("1102"),
}

/** Warnings of the player as a whole. */
enum class PlayerWarningCode(val code: String) {
    General("1900"), IncorrectApiUsage("1901"), FeatureContextuallyUnsupported("1902"),
}

/** Errors of one source. */
enum class SourceErrorCode(val code: String) {
    General("2000"), IncorrectApiUsage("2001"), FeatureContextuallyUnsupported("2002"),
    UnsupportedCodecOrFormat("2003"), MediaFiltered("2004"), ThumbnailLoadingFailed("2005"),
    DrmGeneral("3000"), DrmRequestFailed("3001"), DrmKeyExpired("3002");

    companion object {
        /** The code with [code], or null. */
        fun fromValue(code: String): SourceErrorCode? = entries.firstOrNull { it.code == code }
    }
}

/** Warnings of one source. */
enum class SourceWarningCode(val code: String) {
    General("2900"), ThumbnailParsingFailed("2901"), IncorrectApiUsage("2902"), FeatureContextuallyUnsupported("2903"),
}

/** Errors of downloads. */
enum class OfflineErrorCode(val code: String) { General("4000") }

/** Warnings of downloads. */
enum class OfflineWarningCode(val code: String) { General("4900") }
