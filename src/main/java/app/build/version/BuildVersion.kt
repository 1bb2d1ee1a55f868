/*
 * Answers whether the device's platform codename is at or past a given codename, and on first use
 * queries SDK extension levels on API 30 and up.
 */
package app.build.version

import android.os.Build

object BuildVersion {

    val BASE_VERSION = 0

    init {
        val sdkInt = Build.VERSION.SDK_INT
        // The extension levels are read but not kept.
        if (sdkInt >= 30) {
            ExtensionVersionHelper.extensionVersion(30)
        }
        if (sdkInt >= 30) {
            ExtensionVersionHelper.extensionVersion(31)
        }
        if (sdkInt >= 30) {
            ExtensionVersionHelper.extensionVersion(33)
        }
        if (sdkInt >= 30) {
            ExtensionVersionHelper.extensionVersion(1000000)
        }
    }

    fun isCodenameAtLeast(s: String): Boolean {
        val codename = Build.VERSION.CODENAME
        if ("REL" == codename) {
            return false
        }
        // Only "BAKLAVA", in any case, converts to a number (0), so "baklava" checked against "Z"
        // gives 0 and null and falls through to true, while "ABC" checked against "baklava" gives
        // null and 0 and returns false.
        val innerVersion = codename.convertToInt()
        val comparedWith = s.convertToInt()
        if (innerVersion != null && comparedWith != null) {
            if (innerVersion < comparedWith) {
                return false
            }
        } else if (innerVersion == null && comparedWith == null) {
            if (codename.uppercase() < s.uppercase()) {
                return false
            }
        } else if (innerVersion == null) {
            return false
        }
        return true
    }
}

private fun String.convertToInt(): Int? = if (uppercase() == "BAKLAVA") 0 else null
