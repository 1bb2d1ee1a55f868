package extensions

import android.content.Context
import android.content.pm.ApplicationInfo
import kotlinx.coroutines.CancellationException
import timber.log.Timber

/** True when the installed package is marked debuggable (a debug build). */
fun Context.isDebuggable(): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

/**
 * [runCatching] that logs a failure under the tag "runCatchingWithLog"; a cancellation is
 * returned as a failure too, but not logged.
 */
inline fun <T, R> T.runCatchingWithLog(block: T.() -> R): Result<R> =
    try {
        Result.success(block())
    } catch (error: Throwable) {
        if (error !is CancellationException) {
            Timber.tag("runCatchingWithLog").e(error, "Error: %s", error.message)
        }
        Result.failure(error)
    }
