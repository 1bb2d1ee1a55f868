package app.ads

import androidx.dynamicanimation.animation.h_2
import macro.UrlType

/**
 * Utilities for resolving macros found in ad request URLs.
 */
object AdUrlMacros {
    /**
     * Resolves the macros in an ad manifest request URL.
     */
    fun resolveAdManifestUrl(delegate: h_2, url: String): String =
        delegate.t(url, UrlType.AdManifestRequestUrl, emptySet())

    /**
     * Resolves the macros in a VAST request URL.
     */
    fun resolveVastUrl(delegate: h_2, url: String): String =
        delegate.t(url, UrlType.VastRequestUrl, emptySet())

    // Matches a macro written as [NAME] or %5BNAME%5D.
    val macroPattern =
        "(?:\\[|%5B)(.+?)(?:]|%5D)".toRegex()
}
