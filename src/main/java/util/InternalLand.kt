package util

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * True on an internal (debuggable) build of the app, where the logging tracker is switched on.
 */
fun Context.isInternalLand(): Boolean =
    (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
