package app.auth

import app.diagnostics.reportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * Runs [block] in its own coroutine scope and wraps its outcome in a Result. Failures other than
 * cancellation are logged and reported before being wrapped; a cancellation is wrapped as well.
 * Its compiled form is RunCatchingWithLog.java (left out of the build).
 */
suspend fun <T> runCatchingWithLog(block: suspend CoroutineScope.() -> T): Result<T> =
    try {
        Result.success(coroutineScope(block))
    } catch (th: Throwable) {
        try {
            if (th !is CancellationException) {
                Timber.i("runCatchingWithLog")
                Timber.e(th, "Error: %s", th.message)
                reportError(null, th)
            }
            Result.failure(th)
        } catch (inner: Throwable) {
            // A failure while logging or reporting is reported and returned instead.
            reportError(null, inner)
            Result.failure(inner)
        }
    }
